/*
 * Runs on the log thread for each logged event. It wraps the caller's map with the time, network
 * type, action code, the map as JSON and fixed SDK version fields, then appends the result to the
 * service's current log, counts it and tries a send. If no current log exists, one is created,
 * named by a random UUID and the current time.
 */
package app.stat;

import json.JsonHelper;
import app.network.NetUtils;
import app.state.AppState;
import stats.StatFile;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class StatEventTask implements Runnable {
    public final StatAgent agent;
    public final Map params;

    public StatEventTask( StatAgent agent,Map map) {
        this.agent = agent;
        this.params = map;
    }

    @Override
    public void run() {
        HashMap common = new HashMap();
        String actionCode = (String) params.get("action_code");
        common.put("logtime", "" + System.currentTimeMillis());
        common.put("net_t", "" + NetUtils.getNetworkType(AppState.sApplicationContext));
        common.put("action_code", actionCode);
        // The whole source map is stored as one JSON string, including the action_code and type
        // that EventSender wrote into it.
        common.put("source", JsonHelper.parser.toJson(params));
        common.put("sdk_ver_name", "103");
        common.put("sdk_ver_code", "103");
        if (agent.service.currentLog == null) {
            agent.service.currentLog = new StatFile(UUID.randomUUID().toString(), System.currentTimeMillis());
        }
        agent.service.currentLog.addParams(common);
        agent.service.eventCount++;
        agent.service.logDebugDetails(actionCode, common, params);
        agent.service.sendNext();
    }
}
