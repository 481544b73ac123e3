/*
 * One stat record: a random UUID log id, network type, log time, action and extra key/value pairs.
 * toLogString flattens it into one line, and StatFile joins such lines into a file's content.
 */
package stats;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class StatEvent {
  public static final String logIdKey = "log_id";
  public static final String netTypeKey = "net";
  public static final String logTimeKey = "logtime";
  public static final String actionKey = "action";

  public static final String paramSeparator = "=";
  public static final String producerSeparator = "`";

  public static final String LOG_TIME_KEY = "logtime";
  public static final String NETWORK_TYPE_KEY = "net_t";
  public static final String ACTION_CODE_KEY = "action_code";
  public static final String SOURCE = "source";
  public static final String SDK_VER_CODE = "sdk_ver_code";
  public static final String SDK_VER_NAME = "sdk_ver_name";

  public String action = "";
  public String netType = "";
  public String logTime = "";
  public String logId;

  public Map<String, String> extras;

  public StatEvent(){
    logId = UUID.randomUUID().toString();
    extras = new HashMap<String,String>();
  }

  public String toLogString() {
    StringBuilder builder = new StringBuilder();
    // The fixed fields always come first, each ending in a backtick, so with no extras the line
    // ends in a separator, as in "log_id=<id>`net=`logtime=`action=open`".
    builder.append(logIdKey + paramSeparator + logId + producerSeparator);
    builder.append(netTypeKey + paramSeparator + netType + producerSeparator);
    builder.append(logTimeKey + paramSeparator + logTime + producerSeparator);
    builder.append(actionKey + paramSeparator + action + producerSeparator);
    Set<String> keys = extras.keySet();
    int size = keys.size();
    // Counting down the keys leaves the separator off the last pair, so with extras {k=v} the line
    // ends "action=open`k=v". Pairs follow the map's iteration order.
    if (size > 0) {
      for (String key : keys) {
        size--;
        if (size == 0) {
          builder.append(key + paramSeparator + extras.get(key));
        } else {
          builder.append(key + paramSeparator + extras.get(key) + producerSeparator);
        }
      }
    }
    return builder.toString();
  }
}
