// Stand-in for the host app's in-house Thor lifecycle-bound callback (not available here): passes an answer on only while its Activity, Fragment or View's Activity is alive.
package com.jalnelix.android.lib.protocol.thor;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;

import androidx.fragment.app.Fragment;

import java.lang.ref.WeakReference;

public abstract class ThorLifecycleCallback<T> implements ThorCallback<T> {
    private final WeakReference<Object> owner;

    public ThorLifecycleCallback(Activity activity) {
        owner = new WeakReference<Object>(activity);
    }

    public ThorLifecycleCallback(View view) {
        owner = new WeakReference<Object>(view);
    }

    public ThorLifecycleCallback(Fragment fragment) {
        owner = new WeakReference<Object>(fragment);
    }

    public abstract void onSuccessWithLifecycle(ThorStatus status, T result);

    public abstract void onFailureWithLifecycle(ThorException e);

    @Override
    public void onSuccess(ThorStatus status, T result) {
        if (isOwnerAlive()) {
            onSuccessWithLifecycle(status, result);
        }
    }

    @Override
    public void onFailure(ThorException e) {
        if (isOwnerAlive()) {
            onFailureWithLifecycle(e);
        }
    }

    private boolean isOwnerAlive() {
        Object o = owner.get();
        if (o instanceof Activity) {
            return isAlive((Activity) o);
        }
        if (o instanceof Fragment) {
            Fragment fragment = (Fragment) o;
            return fragment.isAdded() && isAlive(fragment.getActivity());
        }
        if (o instanceof View) {
            Context context = ((View) o).getContext();
            while (context instanceof ContextWrapper && !(context instanceof Activity)) {
                context = ((ContextWrapper) context).getBaseContext();
            }
            return !(context instanceof Activity) || isAlive((Activity) context);
        }
        return false;
    }

    private static boolean isAlive(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }
}
