/*
 * Background job that overwrites a StatFile's file under the stats directory of the base storage
 * dir with its current content in UTF-8. StatFile.addParams posts it. A closed file is skipped,
 * and write errors are logged rather than thrown.
 */
package stats;

import app.state.AppState;
import app.stat.StatFileUtils;
import app.log.Logger;
import storage.FileStorage;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;

public class SaveTask implements Runnable {

  public final StatFile statFile;

  public SaveTask(StatFile statFile) {
    this.statFile = statFile;
  }

  @Override
  public void run() {
    if (this.statFile.closed) {
      return;
    }
    // Cleared before the content is read, so events added after this point post a fresh save
    // instead of being left unsaved.
    this.statFile.scheduled = false;
    final String content = statFile.getContent();
    String baseDir = FileStorage.getBaseDir();
    File file = new File(baseDir + "/" + StatFileUtils.DIR);
    if (!file.exists()) {
      file.mkdirs();
    }
    String path = baseDir + "/" + StatFileUtils.DIR + "/" + statFile.fileName;
    // 覆盖写入文件
    FileOutputStream stream = null;
    try {
      File parentFile = new File(path).getParentFile();
      if (!parentFile.exists()) {
        parentFile.mkdirs();
      }
      byte[] bytes = content.getBytes(StandardCharsets.UTF_8);
      stream = new FileOutputStream(new File(path), false);
      stream.write(bytes, 0, bytes.length);
      stream.flush();
    } catch (Throwable e) {
      Logger.logThrowable("My_File_Utils", e);
    } finally {
      if (stream != null) {
        try {
          stream.close();
        } catch (Throwable e) {
          Logger.logThrowable("My_File_Utils", e);
        }
      }
    }
    if (AppState.sIsDebuggable) {
      Logger.info(StatFile.TAG, "save:%s, %s", path, content);
    }
    // Catches a delete that arrived during the write, which would otherwise leave the just-written
    // file behind.
    if (this.statFile.closed) {
      this.statFile.delete();
    }
  }
}
