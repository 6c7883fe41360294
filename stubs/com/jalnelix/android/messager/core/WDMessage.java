// Stand-in for the host app's in-house messager message (not available here): a route with a value and named extras.
package com.jalnelix.android.messager.core;

import java.util.HashMap;
import java.util.Map;

public class WDMessage {
    private final String route;
    private final Object value;
    private final Map<String, Object> extras;

    public WDMessage(String route, Object value, Map<String, Object> extras) {
        this.route = route;
        this.value = value;
        this.extras = extras == null ? new HashMap<String, Object>() : extras;
    }

    public static Builder builder() {
        return new Builder();
    }

    public String getRoute() {
        return route;
    }

    @SuppressWarnings("unchecked")
    public <T> T getValue() {
        return (T) value;
    }

    @SuppressWarnings("unchecked")
    public <T> T getExtra(String key) {
        return (T) extras.get(key);
    }

    public static class Builder {
        private final Map<String, Object> extras = new HashMap<>();
        private String route;

        public Builder extra(String key, Object value) {
            extras.put(key, value);
            return this;
        }

        public Builder route(String route) {
            this.route = route;
            return this;
        }

        public WDMessage build() {
            return new WDMessage(route, null, extras);
        }
    }
}
