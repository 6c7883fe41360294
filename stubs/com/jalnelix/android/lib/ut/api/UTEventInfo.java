// Stand-in for the host app's in-house tracking event (not available here): an event id, arg1 and args, built for WDUT.trackEvent, which logs it.
package com.jalnelix.android.lib.ut.api;

import org.json.JSONObject;

import java.util.Map;

public class UTEventInfo {
    private final int eventId;
    private final String arg1;
    private final Object args;

    private UTEventInfo(Builder builder) {
        eventId = builder.eventId;
        arg1 = builder.arg1;
        args = builder.args;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    @Override
    public String toString() {
        return "UTEventInfo{eventId=" + eventId + ", arg1=" + arg1 + ", args=" + args + "}";
    }

    public static class Builder {
        private int eventId;
        private String arg1;
        private Object args;

        public Builder setEventId(int eventId) {
            this.eventId = eventId;
            return this;
        }

        public Builder setArg1(String arg1) {
            this.arg1 = arg1;
            return this;
        }

        public Builder setArgs(Map<String, String> args) {
            this.args = args;
            return this;
        }

        public Builder setArgs(JSONObject args) {
            this.args = args;
            return this;
        }

        public UTEventInfo build() {
            return new UTEventInfo(this);
        }
    }
}
