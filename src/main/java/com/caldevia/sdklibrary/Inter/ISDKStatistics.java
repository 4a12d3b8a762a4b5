/*
 * A statistics plugin gets a setup string through init and each report through submitData, both as
 * plain strings.
 */
package com.caldevia.sdklibrary.Inter;

/**
 * The statistics plugin (type 3 in sdk_plugin_config.xml).
 */
public interface ISDKStatistics {
    void init(String args);

    void submitData(String dataStr);
}
