// Stand-in for the SolarEngine analytics SDK's register event model, written from
// WHLRLStatistics: keeps what it was built with in public fields.
package com.reyun.solar.engine.infos;

import org.json.JSONObject;

public class SERegisterEventModel {
    public String registerType;
    public String registerStatus;
    public JSONObject customProperties;

    public SERegisterEventModel(String registerType, String registerStatus, JSONObject customProperties) {
        this.registerType = registerType;
        this.registerStatus = registerStatus;
        this.customProperties = customProperties;
    }
}
