/*
 * Rebuilds the upload queue from log files left in a subdirectory of FileStorage's base directory.
 * Each file name must have the form id_timestamp. Files with another name shape, an empty id, a
 * timestamp that cannot be parsed or is too old, or empty content are deleted. The ignored item
 * and files already in the list are skipped. The remaining files become SingleStatItem entries
 * until the list holds StatService.QUEUE_MAX_LIST items.
 */
package app.stat;

import storage.FileStorage;
import app.log.Logger;
import stats.SingleStatItem;
import stats.StatItem;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.List;

public abstract class StatFileUtils {

    /**
     * 删除间隔（比当前时间早）
     */
    private static final long REMOVEINTERVAL = 72 * 60 * 60 * 1000;

    /**
     * 数据存储路径切割符号
     */

    public static final String PathSplitCh = "/";
    /**
     * DIR is mutable and is read on every load, so changing it points later loads at another
     * subdirectory.
     */
    public static String DIR = "statdir";

    /**
     * 加载文件中的日志。
     */
    public static void loadPendingStats(List<StatItem> target, StatItem ignoreItem) {
        // Build the log directory path.
        String logPathRoot = FileStorage.getBaseDir() + PathSplitCh + DIR;
        // If the directory cannot be created, list() returns null and the method returns with
        // target unchanged.
        File logDir = new File(logPathRoot);
        if (!logDir.exists()) {
            logDir.mkdirs();
        }
        String[] files = logDir.list();
        if (files == null || files.length == 0) {
            return;
        }
        // A single clock reading is the age reference for every file in this pass.
        long now = System.currentTimeMillis();
        for (String file : files) {
            // The path is rebuilt from logDir and then split again, so file ends up holding only
            // the last path segment.
            String filePath = logDir + PathSplitCh + file;
            // A listed name whose file no longer exists is skipped without deletion.
            if (!new File(filePath).exists()) {
                continue;
            }
            String[] split = filePath.split(PathSplitCh);
            file = split[split.length - 1];
            // Example: abc_12345 gives logId abc and timestamp 12345, while a_b_c gives three
            // parts and is deleted.
            String[] fileName = file.split("_");
            if (fileName.length != 2) {
                Logger.info("StatFile", "%s name is eror!", file);
                try {
                    FileStorage.delete(filePath);
                } catch (Throwable e) {
                    Logger.logThrowable("StatFile", e);
                }
                continue;
            }
            // The file of the item passed in as ignoreItem stays on disk and is not loaded.
            if (ignoreItem != null && file.equals(ignoreItem.getFileName())) {
                continue;
            }
            // A linear scan by file name keeps a file from being queued twice.
            boolean inQueue = false;
            for (StatItem queueItem : target) {
                if (queueItem.getFileName().equals(file)) {
                    inQueue = true;
                    break;
                }
            }
            if (inQueue) {
                continue;
            }
            String logId = fileName[0];
            String timeStamp = fileName[1];
            // String.split drops trailing empty strings, so abc_ yields one part and was already
            // deleted above; a leading underscore, as in _123, reaches this check with an empty
            // id.
            if (logId.isEmpty()
                    || timeStamp.isEmpty()) {
                //只要id或时间存在空值 one is null delete
                try {
                    FileStorage.delete(filePath);
                } catch (Throwable e) {
                    Logger.logThrowable("StatFile", e);
                }
                continue;
            }
            try {
                // With REMOVEINTERVAL at 259200000 ms (72 hours), a file stamped 72 hours and 1 ms
                // ago is deleted, while one exactly 72 hours old is kept, because the test is
                // strictly greater than.
                long logTime = Long.parseLong(timeStamp);
                if (now - logTime > REMOVEINTERVAL) {
                    // 超一定天数
                    try {
                        FileStorage.delete(filePath);
                    } catch (Throwable e) {
                        Logger.logThrowable("StatFile", e);
                    }
                    continue;
                }
            } catch (Throwable e) {
                // A timestamp that is not a decimal long makes parseLong throw
                // NumberFormatException, which lands here, and the file is deleted.
                Logger.logThrowable("StatFile", e);
                // Unparseable timestamp
                try {
                    FileStorage.delete(filePath);
                } catch (Throwable ignore) {
                    Logger.logThrowable("StatFile", e);
                }
                continue;
            }

            // Read content and create stat item.
            String content;
            // The whole file is read in 1024-byte chunks; any read failure is logged and treated
            // as empty content, which deletes the file below.
            try {
                File contentFile = new File(filePath);
                FileInputStream in = new FileInputStream(contentFile);
                ByteArrayOutputStream out = new ByteArrayOutputStream(1024);
                byte[] buffer = new byte[1024];
                while (true) {
                    int read = in.read(buffer);
                    if (read == -1) {
                        break;
                    }
                    out.write(buffer, 0, read);
                }
                byte[] bytes = out.toByteArray();
                try {
                    in.close();
                    out.close();
                } catch (Throwable e) {
                    Logger.logThrowable("My_File_Utils", e);
                }
                // The bytes are decoded with the platform default charset.
                content = new String(bytes);
            } catch (Throwable e) {
                Logger.logThrowable("My_File_Utils", e);
                content = "";
            }
            if (content.isEmpty()) {
                try {
                    FileStorage.delete(filePath);
                } catch (Throwable e) {
                    Logger.logThrowable("StatFile", e);
                }
                continue;
            }
            // The limit is checked both before and after the add, so the loop stops as soon as
            // target reaches QUEUE_MAX_LIST (200); if the list is already full when the method is
            // called, the first valid file is not added and the loop ends.
            if (target.size() < StatService.QUEUE_MAX_LIST) {
                Logger.info("StatFile", "add:%s", file);
                StatItem item = new SingleStatItem(logId, file, content);
                target.add(item);
            }
            if (target.size() >= StatService.QUEUE_MAX_LIST) {
                break;
            }
        }
    }


}
