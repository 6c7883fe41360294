/*
 * Shows groups of items from the SeperateBuyResp passed in the fragment arguments, together with
 * the selected item list. onCreateView builds the layout with a vertical list. onViewCreated fills
 * a SeparateBuyGroupAdapter, then asks refreshCartPromotion for data on each group, using that
 * group's item ids. When the response has exactly one entry per group, each entry is attached to
 * its group by index and the list is redrawn. Otherwise the groups stay as first shown.
 */
package com.jalnelix.transaction.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvolin.lib.utils.CollectionUtil;
import com.jalnelix.android.lib.protocol.thor.ThorException;
import com.jalnelix.android.lib.protocol.thor.ThorLifecycleCallback;
import com.jalnelix.android.lib.protocol.thor.ThorStatus;
import com.jalnelix.transaction.R;
import com.jalnelix.transaction.base.BaseDialogFragment;
import com.jalnelix.transaction.vap.ThorService;
import com.jalnelix.transaction.vap.cart.model.RefreshCartPromotionReq;
import com.jalnelix.transaction.vap.cart.model.RefreshCartPromotionResp;
import com.jalnelix.transaction.vap.cart.model.SeperateBuyResp;

import java.util.ArrayList;
import java.util.List;

import transaction.separatebuy.SeparateBuyGroupAdapter;

public class SeparateBuyDialogFragment extends BaseDialogFragment {

    private SeperateBuyResp buyInfo;
    private ArrayList<RefreshCartPromotionResp.SelectedItem> selectedItems;
    private ImageView closeButton;
    private TextView tipView;
    private RecyclerView contentView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = inflater.inflate(R.layout.lib_transaction_dialog_fragmet_select_goods_balance, null);
        closeButton = view.findViewById(R.id.close_btn);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
            }
        });
        tipView = view.findViewById(R.id.tip_tv);
        contentView = view.findViewById(R.id.content_rlv);
        LinearLayoutManager layoutManager = new LinearLayoutManager(contentView.getContext());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        contentView.setLayoutManager(layoutManager);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle args = getArguments();
        // Read under "separateBuyInfo" and "selShopChangeItemList"; the item list goes through an
        // unchecked cast.
        buyInfo = (SeperateBuyResp) args.getSerializable("separateBuyInfo");
        selectedItems = (ArrayList) args.getSerializable("selShopChangeItemList");


        // Without info or groups there is nothing to show, so the dialog is dismissed before any
        // request is made.
        if (buyInfo == null || buyInfo.groups == null) {
            dismissDialog();
            return;
        }
        tipView.setText(buyInfo.desc);
        final SeparateBuyGroupAdapter adapter = new SeparateBuyGroupAdapter();
        adapter.setData(buyInfo.groups, selectedItems, this);
        RefreshCartPromotionReq req = new RefreshCartPromotionReq();
        // One id list per group, in group order: groups [a, b] and [c] give [["a","b"],["c"]]. The
        // response is later matched back in that same order.
        req.groupedIds = new ArrayList<>();
        for (SeperateBuyResp.Group group : buyInfo.groups) {
            List<String> result = new ArrayList<>();
            for (SeperateBuyResp.Item item : group.items) {
                result.add(item.id);
            }
            req.groupedIds.add(result);
        }
        ThorService.getCartThorServer().refreshCartPromotion(req, new ThorLifecycleCallback<List<RefreshCartPromotionResp>>(this) {
            @Override
            public void onSuccessWithLifecycle(ThorStatus thorStatus, List<RefreshCartPromotionResp> refreshCartPromotionResps) {
                handleResult(thorStatus, refreshCartPromotionResps);
            }

            // An empty result or a count mismatch is ignored, so only a one-to-one response is
            // merged. Example: 2 groups and 2 responses put response 0 on group 0 and response 1
            // on group 1.
            private void handleResult(ThorStatus thorStatus, List<RefreshCartPromotionResp> refreshCartPromotionResps) {
                // 数据合并
                if (CollectionUtil.isEmpty(refreshCartPromotionResps) || CollectionUtil.isEmpty(buyInfo.groups) ||
                        refreshCartPromotionResps.size() != buyInfo.groups.size()) {
                    return;
                }
                for (int i = 0 ; i < refreshCartPromotionResps.size(); i++) {
                    RefreshCartPromotionResp resp = refreshCartPromotionResps.get(i);
                    buyInfo.groups.get(i).refreshCartPromotionResp = resp;
                }

                // Redraws every group so the attached promotion data appears.
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailureWithLifecycle(ThorException e) {

            }
        });
        // The adapter's data was set before the request, so rows show before the response arrives.
        contentView.setAdapter(adapter);


    }
}
