package com.gemius.sdk.audience;

import android.util.Log;

/**
 * Stand-in for Gemius' audience measurement configuration (not rebuilt): it sends nothing,
 * records the host and script identifier it is handed and logs them.
 */
public class AudienceConfig {
    public static final AudienceConfig SINGLETON = new AudienceConfig();

    public String hitCollectorHost;
    public String scriptIdentifier;

    public static AudienceConfig getSingleton() {
        return SINGLETON;
    }

    public void setHitCollectorHost(String host) {
        hitCollectorHost = host;
        Log.i("Gemius", "hitCollectorHost " + host);
    }

    public void setScriptIdentifier(String identifier) {
        scriptIdentifier = identifier;
        Log.i("Gemius", "scriptIdentifier " + identifier);
    }
}
