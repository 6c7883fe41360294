/*
 * Renders repeated groups of custom-info input rows into one LinearLayout row. bindCustomInfo
 * first resizes the caller's list of per-group maps to exactly repeatCount entries. It then builds
 * one styled vertical section per group with createSectionLayout and fills it through
 * appendSection. Each section's map belongs to the caller's list and is emptied and refilled
 * during binding, so that list must be mutable and is changed in place.
 */
package transaction.viewholder;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalnelix.transaction.R;
import com.jalnelix.transaction.order.OrderCustomInfoHelper;
import com.jalnelix.transaction.vap.buy.model.CustomInfo;
import com.jalnelix.transaction.vap.buy.model.CustomInfoReq;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CustomInfoHolder extends RecyclerView.ViewHolder {

    public LinearLayout container;

    public CustomInfoHolder(View itemView) {
        super(itemView);
        // The row view itself must be a LinearLayout, or this cast throws; sections are added
        // straight into it.
        container = (LinearLayout) itemView;
    }

    public void bindCustomInfo(List<CustomInfo> infos, int repeatCount, String tip, List<Map<String, CustomInfoReq>> mapList) {
        // On these inputs the method returns before clearing, so any sections shown before stay on
        // screen.
        if (infos == null || infos.size() == 0 || repeatCount == 0) {
            return;
        }
        container.removeAllViews();
        // Keeps mapList exactly as long as repeatCount. For example, size 1 with repeatCount 3
        // appends two empty maps, while size 3 with repeatCount 1 removes index 2 and then index
        // 1. Removing from the end means the earlier indexes do not shift.
        if (mapList.size() < repeatCount) {
            for (int j = mapList.size(); j < repeatCount; j++) {
                mapList.add(new LinkedHashMap<>());
            }
        } else {
            for (int j = mapList.size() - 1; j >= repeatCount; j--) {
                mapList.remove(j);
            }
        }
        for (int i = 0; i < repeatCount; i++) {
            appendSection(infos, createSectionLayout(), container, mapList.get(i), tip, i, repeatCount);
        }
    }

    private LinearLayout createSectionLayout() {
        LinearLayout layout = new LinearLayout(itemView.getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        layout.setBackgroundResource(R.drawable.lib_transaction_confirm_order_block_12pd_bg);
        layout.setShowDividers(LinearLayout.SHOW_DIVIDER_BEGINNING | LinearLayout.SHOW_DIVIDER_END);
        // Context.getDrawable(int) exists only from API 21, so older devices get the background
        // but no divider gaps.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Drawable divider = itemView.getContext().getDrawable(R.drawable.lib_transaction_gap_10dp);
            layout.setDividerDrawable(divider);
        }
        return layout;
    }

    private void appendSection(List<CustomInfo> infos, LinearLayout contentLayout, LinearLayout parentLayout, Map<String, CustomInfoReq> mapInfo, String tip, int sectionNumber, int repeatCount) {

        // Copies the section's earlier entries into a fresh map and then empties the shared one.
        // After binding, mapInfo holds only what createItemView writes into it, while the old
        // values stay readable through map.
        Map<String, CustomInfoReq> map = new LinkedHashMap<>();
        map.putAll(mapInfo);
        mapInfo.clear();
        contentLayout.removeAllViews();
        contentLayout.setVisibility(View.VISIBLE);
        // A single group gets no header. With several groups the header is tip plus a 1-based
        // number, so section index 0 with tip "Info " reads "Info 1".
        if (repeatCount > 1) {
            String text = tip + (sectionNumber + 1);
            View textView = OrderCustomInfoHelper.createTemplateNameView(contentLayout, text);
            contentLayout.addView(textView);
        }

        for (int i = 0; i < infos.size(); i++) {
            CustomInfo info = infos.get(i);
            // Entries that are null or have no name are skipped and get no row, but the section
            // number passed on stays the same.
            if (info == null || TextUtils.isEmpty(info.name)) {
                continue;
            }
            View itemView = OrderCustomInfoHelper.createItemView(map, mapInfo, contentLayout, info, sectionNumber + 1);
            contentLayout.addView(itemView);
        }
        parentLayout.addView(contentLayout);
    }


}
