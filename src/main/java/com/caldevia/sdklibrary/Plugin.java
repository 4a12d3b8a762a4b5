/*
 * Gives each plugin the activity it runs in and the SDKServiceReturn it reports through; both are
 * null after construction until assigned.
 */
package com.caldevia.sdklibrary;

import android.app.Activity;

import com.caldevia.sdklibrary.manager.SDKServiceReturn;

/**
 * Base of every plugin named in sdk_plugin_config.xml. PluginManager creates it by class name and
 * sets both fields.
 */
public class Plugin {
    public Activity activity;

    public SDKServiceReturn sdkServiceReturn;

    public Plugin() {
    }
}
