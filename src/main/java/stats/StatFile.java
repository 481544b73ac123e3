/*
 * Collects stat events for one file named prefix_createTime and writes them through a delayed
 * SaveTask. addParams turns a parameter map into a StatEvent and posts at most one pending save,
 * tracked by scheduled, which SaveTask clears before writing getContent. delete sets closed, so a
 * pending save then skips the file or removes it.
 */
package stats;

import app.state.AppState;
import app.util.Decoder;
import app.stat.StatFileUtils;
import app.log.Logger;
import storage.FileStorage;
import util.task.BackgroundExecutor;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class StatFile extends StatItem{
  public static final String eventSeparator = new String(Decoder.decode("fCN8",2));
  public static final String FILE_SPLIT = "_";
  public static final String TAG = "StatisticsList";
  /**
   * isFull compares this against the file's age in milliseconds.
   */
  public static int maxFileAgeMillis = 8000;
  public static int maxEventCount = 1;

  public final List<StatEvent> events = new ArrayList<>();
  public long createTime = 0;

  public String fileName = "";
  public String prefix;
  public boolean scheduled = false;
  public boolean closed = false;


  /**
   * A timestamp of 0 or less means now; prefix "ev" with timestamp 1234 gives the file name
   * "ev_1234".
   */
  public StatFile(String prefix, long timestamp) {
    this.prefix = prefix;
    if (timestamp > 0) {
      this.createTime = timestamp;
    } else {
      this.createTime = System.currentTimeMillis();
    }
    fileName = prefix + FILE_SPLIT + createTime;
    if (AppState.sIsDebuggable) {
      Logger.info(TAG, "file:%s, split:%s", fileName, eventSeparator);
    }
  }

  @Override
  public void delete() {
    try {
      // Set before the delete is tried, so the item counts as closed even if the delete throws.
      this.closed = true;
      FileStorage.delete(FileStorage.getBaseDir() + "/" + StatFileUtils.DIR + "/" + fileName);
    } catch (Throwable e) {
      Logger.logThrowable(TAG, e);
    }
  }

  @Override
  public void addParams(Map params) {
    StatEvent event = new StatEvent();
    // A map without action_code is dropped with a warning, and no save is scheduled.
    if (params.get(StatEvent.ACTION_CODE_KEY) == null) {
      Logger.warn(TAG, "no action");
      return;
    }
    if (params.get(StatEvent.LOG_TIME_KEY) != null) {
      event.logTime = (String) params.get(StatEvent.LOG_TIME_KEY);
    }
    if (params.get(StatEvent.NETWORK_TYPE_KEY) != null) {
      event.netType = (String) params.get(StatEvent.NETWORK_TYPE_KEY);
    }
    event.action = (String) params.get(StatEvent.ACTION_CODE_KEY);

    params.remove(StatEvent.ACTION_CODE_KEY);
    params.remove(StatEvent.LOG_TIME_KEY);
    params.remove(StatEvent.NETWORK_TYPE_KEY);

    // The caller's map itself, minus the three keys just removed, becomes the extras, so later
    // changes to that map show up in the event.
    event.extras = params;

    events.add(event);
    if (!scheduled) {
      scheduled = true;
      Runnable task = new SaveTask(StatFile.this);
      // Saved 1800 ms later.
      BackgroundExecutor.postDelayed(task, 30 * 60);
    }
  }

  @Override
  public String getFileName() {
    return fileName;
  }

  @Override
  public List getEvents() {
    return events;
  }

  @Override
  public String getPrefix() {
    return this.prefix;
  }

  @Override
  public boolean isFull() {
    // 事件数达到上限，或创建后经过的毫秒数超过上限
    if (events.size() >= maxEventCount) {
      return true;
    }
    // With maxEventCount at 1, any event makes the file full. An empty file is full once it is
    // older than 8000 ms, for example one created 9000 ms ago.
    return System.currentTimeMillis() - createTime > maxFileAgeMillis;
  }

  @Override
  public String getContent() {
    int index = 0;
    StringBuilder builder = new StringBuilder();
    for ( StatEvent event : events) {
      if (index > 0) {
        builder.append(eventSeparator + event.toLogString());
      } else {
        builder.append(event.toLogString());
      }
      index++;
    }
    return builder.toString();
  }
}
