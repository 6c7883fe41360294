// Stand-in for the host app's in-house Weex slot holder (not available here): the Weex engine is not rebuilt, so the slot stays hidden.
package com.jalnelix.android.wdb.business.common.recommend.holder;

import android.view.View;
import android.view.ViewGroup;

import com.jalnelix.android.wdb.business.common.transformers.view.TransformerWeexView;
import com.jalnelix.lib.pulltorefresh.recyclerview.viewmodel.BaseViewHolder;

public class WeexViewHolder extends BaseViewHolder {

    public WeexViewHolder(ViewGroup parent, String codeName) {
        super(new TransformerWeexView(parent.getContext()));
        ((TransformerWeexView) itemView).setCodeName(codeName);
    }

    /**
     * Nothing renders the slot here, so it stays hidden.
     */
    public void setData(boolean flag) {
        itemView.setVisibility(View.GONE);
    }
}
