// Stand-in for the SolarEngine analytics SDK's OnInitializationCallback, written from
// WHLRLStatistics: called once initialisation ends, 0 meaning success.
package com.reyun.solar.engine;

public interface OnInitializationCallback {
    void onInitializationCompleted(int code);
}
