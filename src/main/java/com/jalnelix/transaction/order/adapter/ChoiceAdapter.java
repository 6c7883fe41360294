/*
 * Shows a list of choices, each with a name and a toggle icon, and keeps the state in each
 * Choice's localChoice field. When mode is 1, the list is single-select: a tap sets only the
 * tapped choice and redraws every row. Any other mode, including null, lets each row toggle on its
 * own and repaints only that row's icon. Callers read the result back through getChoices, which
 * returns the list the adapter edits.
 */
package com.jalnelix.transaction.order.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jalnelix.android.lib.vicon.VIcon;
import com.jalnelix.android.wdb.business.common.util.TouchUtil;
import com.jalnelix.transaction.R;
import com.jalnelix.transaction.vap.buy.model.CustomInfo.Choice;

import java.util.ArrayList;
import java.util.List;

public class ChoiceAdapter extends RecyclerView.Adapter<ChoiceAdapter.ChoiceViewHolder> {
    private List<Choice> choices = new ArrayList<>();
    /**
     * This field is boxed and may be null. The click handler checks for null before comparing it
     * with 1, because unboxing null would throw.
     */
    private Integer mode;

    @Override
    public void onBindViewHolder(@NonNull ChoiceViewHolder holder, int position) {
        bindItem(holder, position);
    }

    @NonNull
    @Override
    public ChoiceViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return createItemViewHolder(viewGroup, i);
    }


    public ChoiceAdapter(List<Choice> choices, Integer mode) {
        this.choices = choices;
        this.mode = mode;
    }

    public ChoiceViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.lib_transaction_choice_dialog_item, parent, false);
        return new ChoiceViewHolder(view);
    }

    public void bindItem(final ChoiceViewHolder holder, final int position) {
        final Choice item = choices.get(position);
        holder.nameText.setText(item.name);
        TouchUtil.expendTouchArea(holder.iconView, 30);
        updateIcon(item.localChoice, holder);
        ((View) holder.iconView.getParent()).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mode != null && mode == 1) {
                    selectSingle(position, choices);
                    notifyDataSetChanged();
                } else {
                    // Multi-select flips the flag and repaints just this row's icon, so the other
                    // rows are not rebound.
                    item.localChoice = !item.localChoice;
                    updateIcon(item.localChoice, holder);
                }
            }
        });
    }

    /**
     * Example with three choices and position 1: the loop leaves them false, true, false, whatever
     * they were before.
     */
    private void selectSingle(int position, List<Choice> choices) {
        for (int j = 0; j < choices.size(); j++) {
            if (j == position) {
                choices.get(j).localChoice = true;
            } else {
                choices.get(j).localChoice = false;
            }
        }
    }

    /**
     * Each state sets both the glyph and the color, so a recycled icon never mixes the two states.
     */
    private void updateIcon(boolean localChoice, ChoiceViewHolder holder) {
        if (localChoice) {
            holder.iconView.setIconData("&#xe709;");
            holder.iconView.setColor(Color.parseColor("#FFFF1F50"));
        } else {
            holder.iconView.setIconData("&#xe765;");
            holder.iconView.setColor(Color.parseColor("#FFC0C0C0"));
        }
    }

    @Override
    public int getItemCount() {
        return choices == null ? 0 : choices.size();
    }

    public List<Choice> getChoices() {
        return choices;
    }

    public static class ChoiceViewHolder extends RecyclerView.ViewHolder {

        public TextView nameText;
        public VIcon iconView;

        public ChoiceViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.choice_name_tv);
            iconView = itemView.findViewById(R.id.choice_icon);
        }
    }
}
