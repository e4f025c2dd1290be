// Stand-in for the cloud (a server that commands devices, not rebuilt here): answers the API names it
// knows from what it holds, and keeps every request it received.
package com.tuya.smart.android.network;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CloudStandIn {
    private static final CloudStandIn INSTANCE = new CloudStandIn();

    public static class Failure extends Exception {
        public final String code;

        public Failure(String code, String message) {
            super(message);
            this.code = code;
        }
    }

    private interface Api {
        Object answer(Map<String, Object> data) throws Failure;
    }

    private final Map<String, Api> apis = new HashMap<>();
    private final List<JSONObject> received = Collections.synchronizedList(new ArrayList<>());
    /** timers by device, type and category */
    private final Map<String, List<JSONObject>> timers = new HashMap<>();
    private long nextTimerId = 1;
    private final Set<String> boundGateways = new HashSet<>();

    public static CloudStandIn getInstance() {
        return INSTANCE;
    }

    private CloudStandIn() {
        apis.put("tuya.m.device.location.report", data -> require(data, "devId", "lat", "lon"));
        apis.put("tuya.m.geofence.report", data -> {
            require(data, "fenceId");
            if (!"enter".equals(data.get("action")) && !"exit".equals(data.get("action"))) {
                throw new Failure("PARAM_ILLEGAL", "action is neither enter nor exit");
            }
            return true;
        });
        apis.put("tuya.m.gateway.bind", data -> {
            Object gwId = data.get("gwId");
            require(data, "gwId");
            JSONObject answer = new JSONObject();
            answer.put("configId", "config-" + gwId);
            answer.put("already", !boundGateways.add(String.valueOf(gwId)));
            return answer;
        });
        apis.put("tuya.m.clock.dps.add", data -> {
            JSONObject timer = new JSONObject(new HashMap<>(data));
            timer.put("id", nextTimerId++);
            timersOf(data).add(timer);
            return true;
        });
        apis.put("tuya.m.clock.dps.update", data -> {
            timerById(data, String.valueOf(data.get("id")))
                    .putAll(select(data, "loops", "status", "actions", "isAppPush", "aliasName"));
            return true;
        });
        apis.put("tuya.m.clock.dps.list", data -> {
            JSONObject answer = new JSONObject();
            answer.put("category", data.get("category"));
            answer.put("timers", timersOf(data));
            return answer;
        });
        apis.put("tuya.m.clock.batch.status.update", data -> {
            for (String id : String.valueOf(data.get("ids")).split(",")) {
                timerById(data, id).put("status", data.get("status"));
            }
            return true;
        });
        apis.put("tuya.m.clock.category.status.update", data -> {
            for (JSONObject timer : timersOf(data)) {
                timer.put("status", data.get("status"));
            }
            return true;
        });
    }

    /**
     * Answers one request: the API's answer, or a Failure for an API it does not know or a request
     * it cannot serve.
     */
    public synchronized Object answer(String apiName, Map<String, Object> data) throws Failure {
        JSONObject request = new JSONObject(new HashMap<>(data));
        request.put("a", apiName);
        received.add(request);
        Api api = apis.get(apiName);
        if (api == null) {
            throw new Failure("API_NOT_FOUND", "unknown api " + apiName);
        }
        return api.answer(data);
    }

    /**
     * The requests received so far, each with its API name under "a".
     */
    public List<JSONObject> getReceived() {
        return new ArrayList<>(received);
    }

    private List<JSONObject> timersOf(Map<String, Object> data) {
        return timers.computeIfAbsent(data.get("bizId") + "/" + data.get("bizType") + "/" + data.get("category"),
                k -> new ArrayList<>());
    }

    private JSONObject timerById(Map<String, Object> data, String id) throws Failure {
        String prefix = data.get("bizId") + "/" + data.get("bizType") + "/";
        for (Map.Entry<String, List<JSONObject>> entry : timers.entrySet()) {
            if (entry.getKey().startsWith(prefix)) {
                for (JSONObject timer : entry.getValue()) {
                    if (String.valueOf(timer.get("id")).equals(id)) {
                        return timer;
                    }
                }
            }
        }
        throw new Failure("TIMER_NOT_FOUND", "no timer " + id);
    }

    /** true, or a Failure when one of the keys is missing or empty */
    private static boolean require(Map<String, Object> data, String... keys) throws Failure {
        for (String key : keys) {
            if (data.get(key) == null || String.valueOf(data.get(key)).isEmpty()) {
                throw new Failure("PARAM_ILLEGAL", "no " + key);
            }
        }
        return true;
    }

    private static Map<String, Object> select(Map<String, Object> data, String... keys) {
        Map<String, Object> selected = new HashMap<>();
        for (String key : keys) {
            selected.put(key, data.get(key));
        }
        return selected;
    }
}
