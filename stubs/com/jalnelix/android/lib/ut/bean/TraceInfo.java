// Stand-in for the host app's in-house tracking record (not available here): TraceBuilder gathers event id, page and args for WDUT.commitEvent, which logs them.
package com.jalnelix.android.lib.ut.bean;

import java.util.Map;

public class TraceInfo {

    public static class TraceBuilder {
        private int eventId;
        private String page;
        private String arg1;
        private String arg2;
        private Map<String, String> args;

        public TraceBuilder setEventId(int eventId) {
            this.eventId = eventId;
            return this;
        }

        public TraceBuilder setPage(String page) {
            this.page = page;
            return this;
        }

        public TraceBuilder setArg1(String arg1) {
            this.arg1 = arg1;
            return this;
        }

        public TraceBuilder setArg2(String arg2) {
            this.arg2 = arg2;
            return this;
        }

        public TraceBuilder setArgs(Map<String, String> args) {
            this.args = args;
            return this;
        }

        @Override
        public String toString() {
            return "Trace{eventId=" + eventId + ", page=" + page + ", arg1=" + arg1 + ", arg2=" + arg2
                    + ", args=" + args + "}";
        }
    }
}
