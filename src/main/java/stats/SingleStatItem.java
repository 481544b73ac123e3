/*
 * Stat item that carries one ready-made content string under a given file name and prefix instead
 * of collecting events. It reports no events, is always full and returns the content unchanged.
 * delete removes that file from the stats directory and logs a failure rather than throwing it.
 */
package stats;

import app.state.AppState;
import app.stat.StatFileUtils;
import app.log.Logger;
import storage.FileStorage;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SingleStatItem extends StatItem {

  public String prefix;
  public String fileName;
  public String content;

  public SingleStatItem(final String prefix, final String fileName, final String content) {
    this.prefix = prefix;
    this.fileName = fileName;
    this.content = content;
  }

  @Override
  public void delete() {
    try {
      String baseDir = FileStorage.getBaseDir();
      FileStorage.delete(baseDir + "/" + StatFileUtils.DIR + "/" + fileName);
      if (AppState.sIsDebuggable) {
        Logger.info("Stat_File", "delete:%s", baseDir + "/" + fileName);
      }
    } catch (Throwable e) {
      Logger.logThrowable("Stat_File", e);
    }
  }

  @Override
  public void addParams(Map params) {
    // Adding events is not supported: debuggable builds throw, and other builds ignore the map.
    if (AppState.sIsDebuggable) {
      throw new RuntimeException();
    }
  }

  @Override
  public String getFileName() {
    return fileName;
  }

  @Override
  public List getEvents() {
    return new ArrayList<>();
  }

  @Override
  public String getPrefix() {
    return this.prefix;
  }

  @Override
  public boolean isFull() {
    return true;
  }

  @Override
  public String getContent() {
    return content;
  }
}
