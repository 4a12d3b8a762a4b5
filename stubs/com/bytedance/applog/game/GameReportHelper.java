// Stand-in for the ByteDance AppLog analytics SDK's GameReportHelper, written from
// WHLJLStatistics. Nothing is sent anywhere: each reported event is kept, in order, in events as a
// map holding "event" ("register" or "purchase") and the arguments under the names below, for a
// test to read.
package com.bytedance.applog.game;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class GameReportHelper {
    public static final List<Map<String, Object>> events = Collections.synchronizedList(new ArrayList<Map<String, Object>>());

    public static void onEventRegister(String method, boolean isSuccess) {
        Map<String, Object> event = new LinkedHashMap<>();
        event.put("event", "register");
        event.put("method", method);
        event.put("isSuccess", isSuccess);
        report(event);
    }

    public static void onEventPurchase(String type, String name, String id, int num, String payWay, String currency,
                                       boolean isSuccess, int amount) {
        Map<String, Object> event = new LinkedHashMap<>();
        event.put("event", "purchase");
        event.put("type", type);
        event.put("name", name);
        event.put("id", id);
        event.put("num", num);
        event.put("payWay", payWay);
        event.put("currency", currency);
        event.put("isSuccess", isSuccess);
        event.put("amount", amount);
        report(event);
    }

    private static void report(Map<String, Object> event) {
        Log.d("GameReportHelper", event.toString());
        events.add(event);
    }
}
