/*
 * The built request shares the builder's own set and map rather than copies, and its toString
 * shows only the targeting.
 */
package com.google.android.gms.ads.doubleclick;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for Google's ad SDK (not rebuilt): an ad request, holding the test devices and the
 * custom targeting it was built with.
 */
public class PublisherAdRequest {
    public final Set<String> testDevices;
    public final Map<String, String> customTargeting;

    public PublisherAdRequest(Builder builder) {
        testDevices = builder.testDevices;
        customTargeting = builder.customTargeting;
    }

    @Override
    public String toString() {
        return "PublisherAdRequest" + customTargeting;
    }

    public static class Builder {
        public final Set<String> testDevices = new LinkedHashSet<>();
        public final Map<String, String> customTargeting = new LinkedHashMap<>();

        public Builder addTestDevice(String deviceId) {
            testDevices.add(deviceId);
            return this;
        }

        public Builder addCustomTargeting(String key, String value) {
            customTargeting.put(key, value);
            return this;
        }

        public PublisherAdRequest build() {
            return new PublisherAdRequest(this);
        }
    }
}
