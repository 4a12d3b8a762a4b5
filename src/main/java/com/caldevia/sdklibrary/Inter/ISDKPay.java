/*
 * A pay plugin receives everything a payment needs packed into one string.
 */
package com.caldevia.sdklibrary.Inter;

/**
 * The pay plugin (type 2 in sdk_plugin_config.xml).
 */
public interface ISDKPay {
    void pay(String payParams);
}
