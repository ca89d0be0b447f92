// Stand-in for the game host SDK (payment/account layer), which is not part of this project.
// A page-view statistics event.
package com.xiaomi.gamecenter.sdk.statistics;

public class OneTrackEventBean {
    public final String curpageName;
    public final String curpageEventName;
    public final String curpageEventId;

    private OneTrackEventBean(Builder b) {
        curpageName = b.curpageName;
        curpageEventName = b.curpageEventName;
        curpageEventId = b.curpageEventId;
    }

    public static class Builder {
        private String curpageName;
        private String curpageEventName;
        private String curpageEventId;

        public Builder curpageName(String v) {
            curpageName = v;
            return this;
        }

        public Builder curpageEventName(String v) {
            curpageEventName = v;
            return this;
        }

        public Builder curpageEventId(String v) {
            curpageEventId = v;
            return this;
        }

        public OneTrackEventBean build() {
            return new OneTrackEventBean(this);
        }
    }
}
