// Stand-in for the game host SDK (payment/account layer), which is not part of this project.
// A numbered statistics event (event number and type).
package com.xiaomi.gamecenter.sdk.statistics;

public class OneTrackNumBean {
    public final int num;
    public final String eventType;

    private OneTrackNumBean(Builder b) {
        num = b.num;
        eventType = b.eventType;
    }

    public static class Builder {
        private int num;
        private String eventType;

        public Builder num(int num) {
            this.num = num;
            return this;
        }

        public Builder eventType(String eventType) {
            this.eventType = eventType;
            return this;
        }

        public OneTrackNumBean build() {
            return new OneTrackNumBean(this);
        }
    }
}
