// Stand-in for the ad SDK's config: a plain stand-in, an ad service is not rebuilt.
package com.mob.adsdk;

public final class AdConfig {
    private final String appId;

    private AdConfig(String appId) {
        this.appId = appId;
    }

    public String getAppId() { return appId; }

    public static final class Builder {
        private String appId;

        public Builder appId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder debug(boolean debug) { return this; }

        public AdConfig build() { return new AdConfig(appId); }
    }
}
