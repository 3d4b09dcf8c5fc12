package com.appsflyer;

import java.util.Map;

/**
 * Stand-in for AppsFlyer's attribution SDK (not rebuilt): the conversion listener the app hands
 * in. The stand-in never calls it.
 */
public interface AppsFlyerConversionListener {
    void onAppOpenAttribution(Map<String, String> map);

    void onConversionDataSuccess(Map<String, Object> map);

    void onAttributionFailure(String error);

    void onConversionDataFail(String error);
}
