/*
 * Stand-in for the analytics SDK core (outside code that cannot be had here); the app's own
 * trackers in src/main run on it. It keeps the configuration and the events in memory and sends
 * nothing of its own.
 */
package com.netease.caipiao.dcsdk.event;

public final class ProtoEvent {

    public static final class MapItem {
        private final String key;
        private final String value;

        private MapItem(String key, String value) {
            this.key = key;
            this.value = value;
        }

        public String getKey() {
            return key;
        }

        public String getValue() {
            return value;
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static final class Builder {
            private String key;
            private String value;

            public Builder setKey(String key) {
                this.key = key;
                return this;
            }

            public Builder setValue(String value) {
                this.value = value;
                return this;
            }

            public MapItem build() {
                return new MapItem(key, value);
            }
        }
    }
}
