// Stand-in for the host app's in-house Thor server error (not available here): a failed request's code, description, data and whether no answer came.
package com.jalnelix.android.lib.protocol.thor;

public class ThorException extends Exception {
    private final int code;
    private final String description;
    private final Object data;
    private final boolean networkError;

    public ThorException(int code, String description, Object data, boolean networkError) {
        super(description);
        this.code = code;
        this.description = description;
        this.data = data;
        this.networkError = networkError;
    }

    public int getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }

    public Object getData() {
        return data;
    }

    public boolean isNetworkError() {
        return networkError;
    }
}
