/*
 * Key lookup over the map given at construction; the map is kept as given, not copied, so later
 * changes to it show through.
 */
package com.caldevia.sdklibrary;

import java.util.Map;

/**
 * The values of sdk_developer_config.properties.
 */
public class SDKParams {
    private Map<String, String> configs;

    public SDKParams(Map<String, String> configs) {
        this.configs = configs;
    }

    /**
     * null when the key is not configured.
     */
    public String getString(String key) {
        return configs.get(key);
    }
}
