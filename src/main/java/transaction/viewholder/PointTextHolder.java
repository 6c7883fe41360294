/*
 * Holds the single TextView, found by id point_txt, of a point-text row so its text can be set
 * from outside; it does no binding itself.
 */
package transaction.viewholder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalnelix.transaction.R;

public class PointTextHolder extends RecyclerView.ViewHolder {

    public TextView pointText;

    public PointTextHolder(View itemView) {
        super(itemView);
        pointText = (TextView) itemView.findViewById(R.id.point_txt);
    }
}
