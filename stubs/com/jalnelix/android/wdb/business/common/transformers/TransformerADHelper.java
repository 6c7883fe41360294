// Stand-in for the host app's in-house ad slot loader (not available here): the ad server is not rebuilt, so a registered slot has nothing to show and hides.
package com.jalnelix.android.wdb.business.common.transformers;

import android.app.Activity;
import android.view.View;

import com.jalnelix.android.wdb.business.common.transformers.view.TransformerADView;

public class TransformerADHelper {
    private static final TransformerADHelper INSTANCE = new TransformerADHelper();

    public static TransformerADHelper getInstance() {
        return INSTANCE;
    }

    /**
     * Loads the slot's ad for the page: there is none, so the slot hides.
     */
    public void registerADView(Activity activity, TransformerADView view) {
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }
}
