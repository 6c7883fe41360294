/*
 * Minimal RecyclerView holder that only wraps the given item view.
 */
package transaction.holder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class ItemViewHolder extends RecyclerView.ViewHolder {

    public ItemViewHolder(View view) {
        super(view);
    }

}
