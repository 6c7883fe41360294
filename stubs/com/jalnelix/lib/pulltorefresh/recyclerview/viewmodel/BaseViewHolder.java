// Stand-in for the host app's in-house list view holder (not available here): a RecyclerView holder for one row view.
package com.jalnelix.lib.pulltorefresh.recyclerview.viewmodel;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class BaseViewHolder extends RecyclerView.ViewHolder {

    public BaseViewHolder(View itemView) {
        super(itemView);
    }
}
