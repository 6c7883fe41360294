// Stand-in for the host app's in-house Weex slot loader (not available here): the Weex engine and its server are not rebuilt, so a registered slot hides.
package com.jalnelix.android.wdb.business.common.transformers;

import android.app.Activity;
import android.view.View;

import com.jalnelix.android.wdb.business.common.transformers.view.TransformerWeexView;

public class TransformerWeexHelper {
    private static final TransformerWeexHelper INSTANCE = new TransformerWeexHelper();

    public static TransformerWeexHelper getInstance() {
        return INSTANCE;
    }

    /**
     * Loads the slot's page: there is none, so the slot hides.
     */
    public void registerWeexView(Activity activity, TransformerWeexView view) {
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }
}
