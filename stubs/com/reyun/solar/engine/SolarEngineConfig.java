// Stand-in for the SolarEngine analytics SDK's SolarEngineConfig, written from WHLRLStatistics:
// the settings handed to SolarEngineManager.initialize, kept in public fields.
package com.reyun.solar.engine;

public class SolarEngineConfig {
    public boolean logEnabled;
    public boolean debugModel;
    public OnAttributionListener onAttributionListener;

    public void setOnAttributionListener(OnAttributionListener listener) {
        onAttributionListener = listener;
    }

    public static class Builder {
        private final SolarEngineConfig config = new SolarEngineConfig();

        public Builder logEnabled() {
            config.logEnabled = true;
            return this;
        }

        public Builder isDebugModel(boolean debugModel) {
            config.debugModel = debugModel;
            return this;
        }

        public SolarEngineConfig build() {
            return config;
        }
    }
}
