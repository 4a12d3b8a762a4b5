// Stand-in for the SolarEngine analytics SDK's login event model, written from WHLRLStatistics:
// keeps what it was built with in public fields.
package com.reyun.solar.engine.infos;

import org.json.JSONObject;

public class SELoginEventModel {
    public String loginType;
    public String loginStatus;
    public JSONObject customProperties;

    public SELoginEventModel(String loginType, String loginStatus, JSONObject customProperties) {
        this.loginType = loginType;
        this.loginStatus = loginStatus;
        this.customProperties = customProperties;
    }
}
