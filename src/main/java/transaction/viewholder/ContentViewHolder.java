/*
 * Holds a single text view and fills it with whatever content string it is given, for the plain
 * text rows of the order list.
 */
package transaction.viewholder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalnelix.transaction.R;

/**
 * 下单公共内容ViewHolder
 */
public class ContentViewHolder extends RecyclerView.ViewHolder {

    private TextView contentText;

    public ContentViewHolder(View itemView) {
        super(itemView);
        contentText = itemView.findViewById(R.id.tv_content);
    }

    public void setContent(String content) {
        contentText.setText(content);
    }
}
