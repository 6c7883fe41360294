// Stand-in for the host app's in-house Thor server callback (not available here): receives the parsed answer or the failure of one request.
package com.jalnelix.android.lib.protocol.thor;

public interface ThorCallback<T> {
    void onSuccess(ThorStatus status, T result);

    void onFailure(ThorException e);
}
