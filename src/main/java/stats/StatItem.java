/*
 * Contract for one batch of stats kept in a file, implemented here by StatFile and SingleStatItem.
 */
package stats;

import java.util.List;
import java.util.Map;

public abstract class StatItem {
  /**
   * 删除此文件
   */
  public abstract void delete();

  /**
   * 添加事件
   */
  public abstract void addParams(Map params);

  /**
   * 获取文件名
   */
  public abstract String getFileName();

  /**
   * 获取所有事件
   */
  public abstract List getEvents();


  /**
   * Prefix given at creation; StatFile also starts its file name with it.
   */
  public abstract String getPrefix();

  /**
   * 是否满
   */
  public abstract boolean isFull();

  /**
   * 获取要保存的内容
   */
  public abstract String getContent();
}
