/*
 * Backs a RecyclerView with a list of letter labels. Each row shows one letter, and a tap reports
 * a position stored in that row's bean to a LetterClickListener. setLetters swaps in a new list
 * and redraws every row. Until it is called, or if it is given null, the list has no rows.
 */
package com.jalnelix.transaction.address;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalnelix.transaction.R;

import java.io.Serializable;
import java.util.List;

public class AddressLetterSelAdapter extends RecyclerView.Adapter<AddressLetterSelAdapter.LetterViewHolder> {
    /**
     * This may be null. getItemCount guards against that, and binding only happens for positions
     * below that count.
     */
    private List<LetterBean> letters;
    private Context context;
    private LetterClickListener listener;


    @Override
    public void onBindViewHolder(LetterViewHolder holder, int position) {
        bindLetterViewHolder(holder, position);
    }

    @Override
    public LetterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createLetterViewHolder(parent, viewType);
    }

    public AddressLetterSelAdapter(Context context, LetterClickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Keeps the caller's list reference and redraws every row, with no per-item diffing.
     */
    public void setLetters(List<LetterBean> letters) {
        this.letters = letters;
        notifyDataSetChanged();
    }

    public LetterViewHolder createLetterViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.lib_transaction_address_dialog_letter_sel_item, parent, false);
        return new LetterViewHolder(view);
    }

    public void bindLetterViewHolder(LetterViewHolder holder, int position) {
        // The bean is captured as final so each row's click handler reports that row's own data,
        // even after views are recycled.
        final LetterBean bean = letters.get(position);
        holder.letterName.setText(bean.letter);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null) {
                    // Reports the position carried in the bean, not the adapter row. A row at
                    // index 0 whose bean holds 12 reports 12.
                    listener.onLetterClick(bean.position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list gives 0 rows, so onBindViewHolder is never reached with a null list.
        return letters != null ? letters.size() : 0;
    }

    public static class LetterViewHolder extends RecyclerView.ViewHolder {
        public TextView letterName;

        public LetterViewHolder(View view) {
            super(view);
            letterName = (TextView) view.findViewById(R.id.letter_name);
        }
    }

    /**
     * Serializable, so it can travel in a Bundle or Intent.
     */
    public static class LetterBean implements Serializable {
        public String letter;
        public int position;
    }

    public interface LetterClickListener {
        void onLetterClick(int position);
    }
}
