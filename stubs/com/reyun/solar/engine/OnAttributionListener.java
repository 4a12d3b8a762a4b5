// Stand-in for the SolarEngine analytics SDK's OnAttributionListener, written from
// WHLRLStatistics. The stand-in has no ad network to attribute installs to, so it never calls it.
package com.reyun.solar.engine;

import org.json.JSONObject;

public interface OnAttributionListener {
    void onAttributionSuccess(JSONObject attribution);

    void onAttributionFail(int code);
}
