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
        HashMap hashMap = new HashMap();
        String actionCode = (String) params.get("action_code");
        hashMap.put("logtime", "" + System.currentTimeMillis());
        hashMap.put("net_t", "" + NetUtils.getNetworkType(AppState.sApplicationContext));
        hashMap.put("action_code", actionCode);
        // The source map is serialized here, when the task runs, so it reflects the map's contents
        // at that moment.
        hashMap.put("source", JsonHelper.parser.toJson(params));
        hashMap.put("sdk_ver_name", "103");
        hashMap.put("sdk_ver_code", "103");
        // Opens a new log named by a random UUID and the current time when none is open, for
        // example after sendNext queued a full one.
        if (agent.service.currentLog == null) {
            agent.service.currentLog = new StatFile(UUID.randomUUID().toString(), System.currentTimeMillis());
        }
        agent.service.currentLog.addParams(hashMap);
        agent.service.eventCount++;
        agent.service.logDebugDetails(actionCode, hashMap, params);
        agent.service.sendNext();
    }
}
