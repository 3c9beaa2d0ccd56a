// Stand-in for the Bigo Ads SDK's init settings (sg.bigo.ads.AdConfig).
package sg.bigo.ads;

public class AdConfig {
    final String appId;

    AdConfig(String appId) {
        this.appId = appId;
    }

    public static class Builder {
        private String appId;

        public Builder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public AdConfig build() {
            return new AdConfig(appId);
        }
    }
}
