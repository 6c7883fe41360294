/*
 * Shows a dialog where the user picks one product SKU, then reports the choice to other screens as
 * a "mini_sku_select" message. onCreate reads item_id and sku_id from the launching URI, binds the
 * views and requests the item info asynchronously. On success, showItemInfo rebuilds the SKU list
 * and preselects the values that match the incoming sku_id, and renderSkuOptions builds option
 * buttons either per attribute group or as one flat SKU list. Clicks update shared state
 * (selectedAttrMap, selectedAttrIndexes, selectedSingleIndex, skuId, skuTitle) and toggle the
 * confirm button; confirming finishes the activity and posts skuId and skuTitle. A failed request
 * shows a toast and closes the dialog.
 */
package com.jalnelix.transaction.cart;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.collection.ArrayMap;
import androidx.collection.SimpleArrayMap;

import com.fenvolin.lib.utils.CollectionUtil;
import com.jalnelix.androd.lib.toast.ToastManager;
import com.jalnelix.android.lib.protocol.thor.ThorException;
import com.jalnelix.android.lib.protocol.thor.ThorLifecycleCallback;
import com.jalnelix.android.lib.protocol.thor.ThorStatus;
import com.jalnelix.android.lib.ut.IForbidPage;
import com.jalnelix.android.lib.vicon.VIcon;
import com.jalnelix.android.messager.WDMessager;
import com.jalnelix.transaction.R;
import com.jalnelix.transaction.base.BaseDialogActivity;
import com.jalnelix.transaction.event.MiniSkuEvent;
import com.jalnelix.transaction.util.TransactionUtil;
import com.jalnelix.transaction.vap.ThorService;
import com.jalnelix.transaction.vap.cart.model.SkuAttrInfoModel;
import com.jalnelix.transaction.vap.cart.model.SkuAttrValueModel;
import com.jalnelix.transaction.vap.cart.model.SkuModel;
import com.jalnelix.transaction.vap.cart.model.SkuValueModel;
import com.jalnelix.transaction.vap.commonserver.model.GetItemInfoReq;
import com.jalnelix.transaction.vap.commonserver.model.GetItemInfoResp;
import com.jalnelix.transaction.widget.TransactionFlowLayout;
import com.jalnelix.transaction.widget.TransactionLoadingView;
import com.vidan.android.navtomain.ActivityStore;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import transaction.jump.UriInfo;
import transaction.jump.UriUtils;

public class MiniSkuDialogActivity extends BaseDialogActivity implements IForbidPage {

    private RelativeLayout dialogLayout;
    private VIcon closeIcon;
    private TextView resetButton;
    private TextView confirmButton;
    private TextView titleView;
    private TransactionFlowLayout flowLayout;
    private ViewStub stubSku1;
    private ViewStub stubSku2;
    private ViewStub stubSku3;
    private TransactionLoadingView loadingView;
    private FrameLayout rootFrame;

    /**
     * Views produced by inflating the three stubs. A ViewStub can be inflated only once, so later
     * renders reuse these cached views.
     */
    private View inflatedSku1;
    private View inflatedSku2;
    private View inflatedSku3;
    private UriInfo routeParams;

    /**
     * skuId starts as the sku_id query parameter, is overwritten by every selection change, and is
     * the value confirmSelection posts.
     */
    private String itemId = "";
    private String skuId = "";
    private String skuTitle = "";
    /**
     * The last lists passed to renderSkuOptions, kept so resetAll can redraw without a new
     * request. attrInfos and attrValues are assigned only in attribute-group mode.
     */
    private List<SkuModel> skuModels;
    private List<SkuAttrInfoModel> attrInfos;
    private List<SkuAttrValueModel> attrValues;
    /**
     * Maps an attribute-group position to the attrId of the value chosen in that group. Keys are
     * positions 0..n-1, so a size equal to attrValues.size() means every group has a choice.
     */
    private ArrayMap<Integer, String> selectedAttrMap = new ArrayMap();
    /**
     * Option views of each attribute group, keyed by group position; resetAttrButtons reads them.
     */
    private SparseArray<TextView[]> attrViewsBySku = new SparseArray();
    /**
     * Attr ids to preselect while rendering. selectDefaultAttrs fills it once from the incoming
     * sku_id, and resetAll clears it.
     */
    private ArrayList<String> selectedAttrIds = new ArrayList();
    /**
     * Position of the chosen SKU in flat-list mode; -1 means nothing is selected.
     */
    private int selectedSingleIndex = -1;
    /**
     * Selected option position per group, kept in step with selectedAttrMap so the previous choice
     * can be unselected.
     */
    private SparseIntArray selectedAttrIndexes = new SparseIntArray();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order matters: parseIntent stores routeParams before readRouteParams reads them,
        // bindViews assigns the fields that bindListeners uses, and skuId must be known before
        // loadItemInfo because the response handler preselects from it.
        setContentView(R.layout.lib_transaction_activity_mini_sku_dialog);
        parseIntent(getIntent());
        readRouteParams();
        bindViews();
        bindListeners();
        findViewById(R.id.parent).setVisibility(View.VISIBLE);
        loadItemInfo();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void adjustHeight() {
        // Integer math multiplies before dividing, so a 2000 px window gives 2000*75/100 = 1500
        // px; dividing 75/100 first would give 0.
        int height = TransactionUtil.getWindowHeight(this) * 75 / 100;
        // The content container is a FrameLayout, so its first child carries
        // FrameLayout.LayoutParams and the cast holds.
        ViewGroup contentView = (ViewGroup)((ViewGroup)this.findViewById(android.R.id.content)).getChildAt(0);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)contentView.getLayoutParams();
        if (params != null) {
            params.height = height;
            contentView.setLayoutParams(params);
        }
    }

    private void bindViews() {
        this.rootFrame = (FrameLayout)this.findViewById(R.id.parent);
        this.dialogLayout = (RelativeLayout)this.findViewById(R.id.dialog_sku);
        this.closeIcon = (VIcon)this.findViewById(R.id.sku_close);
        this.closeIcon.setIconData("&#xe738;");
        this.resetButton = (TextView)this.findViewById(R.id.reset_cart);
        this.confirmButton = (TextView)this.findViewById(R.id.confirm_btn);
        this.titleView = (TextView)this.findViewById(R.id.sku_title);
        this.flowLayout = (TransactionFlowLayout)this.findViewById(R.id.model);
        this.stubSku1 = (ViewStub)this.findViewById(R.id.stub_sku1);
        this.stubSku2 = (ViewStub)this.findViewById(R.id.stub_sku2);
        this.stubSku3 = (ViewStub)this.findViewById(R.id.stub_sku3);
        this.loadingView = (TransactionLoadingView)this.findViewById(R.id.loadingView);
    }

    private void bindListeners() {
        // A tap on the window content that no child consumes closes the dialog; the buttons handle
        // their own clicks.
        this.findViewById(android.R.id.content).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MiniSkuDialogActivity.this.dismissDialog();
            }
        });
        this.resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MiniSkuDialogActivity.this.resetAll();
            }
        });
        this.confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MiniSkuDialogActivity.this.confirmSelection();
            }
        });
        this.closeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MiniSkuDialogActivity.this.dismissDialog();
            }
        });
        // Runs here, after bindViews has assigned dialogLayout.
        this.adjustDialogHeight();
    }

    private void confirmSelection() {
        // The isFinishing guard stops a second tap from posting the event twice. skuId can be
        // empty here, for example after a flat-list option was deselected, because clearSelection
        // leaves confirm enabled.
        if (!this.isFinishing()) {
            this.finish();
            MiniSkuEvent event = new MiniSkuEvent();
            event.skuId = this.skuId;
            event.skuTitle = this.skuTitle;
            WDMessager.getInstance().post("mini_sku_select", event);
        }
    }

    private void dismissDialog() {
        if (!this.isFinishing()) {
            this.finish();
        }
    }

    protected void adjustDialogHeight() {
        // Applies the same 75% window height as adjustHeight, this time to the inner dialog
        // layout.
        int height = TransactionUtil.getWindowHeight(this) * 75 / 100;
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)this.dialogLayout.getLayoutParams();
        if (params != null) {
            params.height = height;
            this.dialogLayout.setLayoutParams(params);
        }
    }

    private void loadItemInfo() {
        // The loading view is hidden only in showItemInfo when a non-null response arrives.
        this.loadingView.showLoading();
        GetItemInfoReq req = new GetItemInfoReq();
        req.setItemId(this.itemId);
        req.setIsMutilSku("true");
        // The callback is tied to this activity's lifecycle. Success passes through handleResponse
        // into showItemInfo, and failure shows the exception description and closes.
        ThorLifecycleCallback<GetItemInfoResp> callback = new ThorLifecycleCallback<GetItemInfoResp>(this) {
            public void onSuccessWithLifecycle(ThorStatus status, GetItemInfoResp resp) {
                this.handleResponse(status, resp);
            }

            public void handleResponse(ThorStatus status, GetItemInfoResp resp) {
                MiniSkuDialogActivity.this.showItemInfo(resp);
            }

            public void onFailureWithLifecycle(ThorException e) {
                MiniSkuDialogActivity.this.showErrorAndExit(e.getDescription());
            }
        };
        ThorService.getCommonThorServer().getItemInfo(req, callback);
    }

    private void showItemInfo(GetItemInfoResp resp) {
        // The steps run in a fixed order: fillSkuList rebuilds the SKU list, selectDefaultAttrs
        // fills selectedAttrIds, and only then does renderSkuOptions run, so its performClick
        // calls can preselect.
        if (resp != null) {
            this.closeIcon.setVisibility(View.VISIBLE);
            this.fillSkuList(resp);
            List<SkuAttrInfoModel> skuInfos = resp.getSkuInfos();
            this.selectDefaultAttrs(skuInfos);
            List<SkuModel> skuList = resp.getSkuList();
            this.renderSkuOptions(skuList, skuInfos, resp.getAttrList());
            this.loadingView.setVisibility(View.GONE);
        }
    }

    /**
     * Copies the instalment fields from each wrapper onto its nested skuInfo, so every SkuModel in
     * the rebuilt list carries them. When skuInfos is empty the response keeps its own skuList,
     * which flat-list mode can still use.
     */
    private void fillSkuList(GetItemInfoResp resp) {
        List<SkuModel> skuList = new ArrayList();
        if (!CollectionUtil.isEmpty(resp.getSkuInfos())) {
            Iterator iterator = resp.getSkuInfos().iterator();

            while(iterator.hasNext()) {
                SkuAttrInfoModel model = (SkuAttrInfoModel)iterator.next();
                model.skuInfo.pointInstalmentInfo = model.pointInstalmentInfo;
                model.skuInfo.instalmentInfo = model.instalmentInfo;
                skuList.add(model.getSkuInfo());
            }

            resp.setSkuList(skuList);
        }

    }

    /**
     * Runs only when an incoming skuId exists and no preselection is pending. It takes the first
     * entry whose skuInfo.skuId equals skuId, copies its attrIds and title, and stops. Example:
     * skuId "B" matches an entry with attrIds [c1, s2], so those two options are clicked during
     * rendering.
     */
    private void selectDefaultAttrs(List<SkuAttrInfoModel> skuInfos) {
        if (!TextUtils.isEmpty(this.skuId) && skuInfos != null && !skuInfos.isEmpty() && this.selectedAttrIds.isEmpty()) {
            Iterator iterator = skuInfos.iterator();

            while(iterator.hasNext()) {
                SkuAttrInfoModel model = (SkuAttrInfoModel)iterator.next();
                if (this.skuId.equals(model.skuInfo.skuId)) {
                    if (!CollectionUtil.isEmpty(model.attrIds)) {
                        this.selectedAttrIds.addAll(model.attrIds);
                    }

                    this.skuTitle = model.skuInfo.skuTitle;
                    break;
                }
            }
        }

    }

    private void showErrorAndExit(String errorMsg) {
        ToastManager.appDefaultToast(this, errorMsg);
        this.dismissDialog();
    }

    /**
     * Clears all selection maps and views first, so a redraw from resetAll starts fresh. It then
     * picks one mode, tested in order: both lists empty gives one fixed preselected label; a
     * non-empty attrList gives attribute groups; a non-empty skuList gives a flat list; otherwise
     * the flow layout is hidden.
     */
    private void renderSkuOptions(List<SkuModel> skuList, List<SkuAttrInfoModel> skuInfos, List<SkuAttrValueModel> attrList) {
        this.flowLayout.removeAllViews();
        this.selectedAttrIndexes.clear();
        this.selectedAttrMap.clear();
        this.attrViewsBySku.clear();
        if ((skuList == null || skuList.size() == 0) && (skuInfos == null || skuInfos.size() == 0)) {
            TextView textView = (TextView) LayoutInflater.from(this).inflate(
                    R.layout.lib_transaction_product_mini_sku_model_item, this.flowLayout, false
            );
            textView.setText("默认型号");
            textView.setSelected(true);
            textView.setTextColor(this.getResources().getColor(R.color.lib_transaction_white));
            // The single label counts as selected; skuId keeps whatever value it already has.
            this.selectedSingleIndex = 0;
            this.flowLayout.addView(textView);
        } else if (!CollectionUtil.isEmpty(attrList)) {
            LayoutInflater inflater = LayoutInflater.from(this);
            // These fields are assigned before the loop because performClick below triggers
            // onAttrSelectionChanged, which iterates attrValues and attrInfos.
            this.skuModels = skuList;
            this.attrInfos = skuInfos;
            this.attrValues = attrList;
            int attrCount = attrList.size();

            for(int i = 0; i < attrCount; ++i) {
                final SkuAttrValueModel attrValue = attrList.get(i);
                List<SkuValueModel> skuValueModels = attrValue.getAttrValues();
                String attrTitle = attrValue.getAttrTitle();
                final int valueCount = skuValueModels.size();
                final TextView[] optionViews = new TextView[valueCount];
                final int attrIndex = i;

                int j;
                for(j = 0; j < valueCount; ++j) {
                    SkuValueModel skuValue = skuValueModels.get(j);
                    // Inflated with no parent because the views are added later to either the main
                    // flow layout or a stub's own flow layout.
                    optionViews[j] = (TextView)inflater.inflate(R.layout.lib_transaction_product_mini_sku_model_item, null);
                    optionViews[j].setText(skuValue.getAttrValue());
                    // The tag is the option's position within its group; onClick parses it back to
                    // index optionViews.
                    optionViews[j].setTag(j);
                    final SkuValueModel finalSkuValue = skuValue;
                    optionViews[j].setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            int selectedIndex = Integer.parseInt(v.getTag().toString());
                            // A click on the selected option clears this group's choice. A click
                            // on any other option replaces the group's previous choice.
                            if (optionViews[selectedIndex].isSelected()) {
                                optionViews[selectedIndex].setSelected(false);
                                optionViews[selectedIndex].setTextColor(MiniSkuDialogActivity.this.getResources().getColor(R.color.lib_transaction_font_title_new));
                                MiniSkuDialogActivity.this.selectedAttrIndexes.delete(attrIndex);
                                MiniSkuDialogActivity.this.selectedAttrMap.remove(attrIndex);
                                MiniSkuDialogActivity.this.onAttrDeselected();
                            } else {
                                // SparseIntArray.get returns 0 when the group has no entry, so the
                                // first time, option 0 is only unselected and recoloured before
                                // the clicked option is selected.
                                Integer prevSelectedIndex = MiniSkuDialogActivity.this.selectedAttrIndexes.get(attrIndex);
                                optionViews[prevSelectedIndex].setSelected(false);
                                optionViews[prevSelectedIndex].setTextColor(MiniSkuDialogActivity.this.getResources().getColor(R.color.lib_transaction_font_title_new));
                                optionViews[selectedIndex].setSelected(true);
                                optionViews[selectedIndex].setTextColor(MiniSkuDialogActivity.this.getResources().getColor(R.color.lib_transaction_white));
                                MiniSkuDialogActivity.this.selectedAttrIndexes.put(attrIndex, selectedIndex);
                                // The attrId is stored before onAttrSelectionChanged runs, because
                                // it looks up the matching SKU from selectedAttrMap.
                                MiniSkuDialogActivity.this.selectedAttrMap.put(attrIndex, finalSkuValue.getAttrId());
                                MiniSkuDialogActivity.this.onAttrSelectionChanged();
                            }

                        }
                    });
                    boolean shouldSelect = false;
                    if (this.selectedAttrIds != null && this.selectedAttrIds.contains(skuValue.attrId)) {
                        shouldSelect = true;
                    }

                    // Preselection simulates a click, so the listener set just above updates the
                    // maps and skuId exactly as a user tap would. This group is not yet in
                    // attrViewsBySku at that point.
                    if (shouldSelect) {
                        optionViews[j].performClick();
                    }
                }

                this.attrViewsBySku.put(i, optionViews);
                // Group 0 uses the main title and flow layout, and groups 1 to 3 use the stubs.
                // Groups beyond 3 get no view and are not shown, but they still count toward the
                // full-selection check.
                if (i == 0) {
                    this.titleView.setText(attrTitle);

                    for(j = 0; j < optionViews.length; ++j) {
                        this.flowLayout.addView(optionViews[j]);
                    }
                } else {
                    View skuView = null;
                    if (i == 1) {
                        if (this.inflatedSku1 == null) {
                            // A stub leaves its parent once inflated, so this inflates only on the
                            // first render; later renders use the cached view.
                            if (this.isStubAttached(this.stubSku1)) {
                                skuView = this.stubSku1.inflate();
                                this.inflatedSku1 = skuView;
                            }
                        } else {
                            skuView = this.inflatedSku1;
                        }
                    } else if (i == 2) {
                        if (this.inflatedSku2 == null) {
                            if (this.isStubAttached(this.stubSku2)) {
                                skuView = this.stubSku2.inflate();
                                this.inflatedSku2 = skuView;
                            }
                        } else {
                            skuView = this.inflatedSku2;
                        }
                    } else if (i == 3) {
                        if (this.inflatedSku3 == null) {
                            if (this.isStubAttached(this.stubSku3)) {
                                skuView = this.stubSku3.inflate();
                                this.inflatedSku3 = skuView;
                            }
                        } else {
                            skuView = this.inflatedSku3;
                        }
                    }

                    if (skuView != null) {
                        TextView skuTitleView = (TextView)skuView.findViewById(R.id.sku_title);
                        TransactionFlowLayout skuFlowLayout = (TransactionFlowLayout)skuView.findViewById(R.id.model);
                        // Cleared first because a cached stub view still holds the options from
                        // the previous render.
                        skuFlowLayout.removeAllViews();
                        skuTitleView.setText(attrTitle);

                        for(int k = 0; k < optionViews.length; ++k) {
                            skuFlowLayout.addView(optionViews[k]);
                        }
                    }
                }
            }

            // A final pass so every unselected option ends clickable in the normal colour, once
            // all groups are registered.
            this.resetAttrButtons();
        } else if (skuList != null && skuList.size() > 0) {
            this.skuModels = skuList;
            LayoutInflater inflater = LayoutInflater.from(this);
            int skuCount = skuList.size();
            final TextView[] optionViews = new TextView[skuCount];
            // With a single SKU, that SKU is selected at once and no click listener is attached,
            // so it cannot be deselected.
            if (skuCount == 1) {
                SkuModel skuModel = skuList.get(0);
                optionViews[0] = (TextView)inflater.inflate(R.layout.lib_transaction_product_mini_sku_model_item, this.flowLayout, false);
                optionViews[0].setText(skuModel.getSkuTitle());
                optionViews[0].setTag(0);
                optionViews[0].setSelected(true);
                optionViews[0].setTextColor(this.getResources().getColor(R.color.lib_transaction_white));
                this.selectedSingleIndex = 0;
                this.onSingleSkuSelected(0);
                this.flowLayout.addView(optionViews[0]);
            } else {
                for(int i = 0; i < skuCount; ++i) {
                    SkuModel skuModel = skuList.get(i);
                    optionViews[i] = (TextView)inflater.inflate(R.layout.lib_transaction_product_mini_sku_model_item, this.flowLayout, false);
                    optionViews[i].setText(skuModel.getSkuTitle());
                    optionViews[i].setTag(i);
                    optionViews[i].setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                int selectedIndex = Integer.parseInt(v.getTag().toString());
                                if (optionViews[selectedIndex].isSelected()) {
                                    optionViews[selectedIndex].setSelected(false);
                                    optionViews[selectedIndex].setTextColor(MiniSkuDialogActivity.this.getResources().getColor(R.color.lib_transaction_font_title_new));
                                    // Deselecting clears skuId and skuTitle but leaves confirm
                                    // enabled.
                                    MiniSkuDialogActivity.this.selectedSingleIndex = -1;
                                    MiniSkuDialogActivity.this.clearSelection();
                                } else {
                                    if (MiniSkuDialogActivity.this.selectedSingleIndex >= 0) {
                                        optionViews[MiniSkuDialogActivity.this.selectedSingleIndex].setSelected(false);
                                        optionViews[MiniSkuDialogActivity.this.selectedSingleIndex].setTextColor(MiniSkuDialogActivity.this.getResources().getColor(R.color.lib_transaction_font_title_new));
                                    }

                                    optionViews[selectedIndex].setSelected(true);
                                    optionViews[selectedIndex].setTextColor(MiniSkuDialogActivity.this.getResources().getColor(R.color.lib_transaction_white));
                                    MiniSkuDialogActivity.this.selectedSingleIndex = selectedIndex;
                                    MiniSkuDialogActivity.this.onSingleSkuSelected(selectedIndex);
                                }
                            } catch (Exception e) {
                            }

                        }
                    });
                    // Preselects the SKU whose id equals the incoming skuId through its listener.
                    // resetAll empties skuId first, so nothing is reselected after a reset.
                    if (!TextUtils.isEmpty(this.skuId) && this.skuId.equals(skuModel.getSkuId())) {
                        optionViews[i].performClick();
                    }

                    this.flowLayout.addView(optionViews[i]);
                }
            }
        } else {
            // INVISIBLE hides the options but keeps their space in the layout.
            this.flowLayout.setVisibility(View.INVISIBLE);
        }

    }

    private boolean isStubAttached(ViewStub stubView) {
        // A ViewStub removes itself from its parent when inflated, so a missing ViewGroup parent
        // means the stub was already used.
        ViewParent parent = stubView.getParent();
        return parent != null && parent instanceof ViewGroup;
    }

    private void onSingleSkuSelected(int selectedIndex) {
        // Depends on skuModels being assigned before any click reaches this, which the flat-list
        // branch does first.
        SkuModel model = this.skuModels.get(selectedIndex);
        this.skuId = model.getSkuId();
        this.skuTitle = model.skuTitle;
        this.confirmButton.setEnabled(true);
    }

    private void clearSelection() {
        this.skuId = "";
        this.skuTitle = "";
        this.confirmButton.setEnabled(true);
    }

    private void onAttrSelectionChanged() {
        this.resetAttrButtons();
        this.skuId = "";
        this.skuTitle = "";
        // Runs only once every group has a choice. It then takes the first SKU whose attrIds
        // contain all the selected ids. Example: selectedAttrMap {0:"c1", 1:"s2"} matches an entry
        // with attrIds [c1, s2, x].
        if (this.selectedAttrMap != null && this.attrValues != null && this.attrInfos != null && this.selectedAttrMap.size() == this.attrValues.size()) {
            SkuModel selectedSku = null;

            // Find the SKU whose attribute ids contain every selected attribute value
            for (SkuAttrInfoModel attrInfo : this.attrInfos) {
                if (attrInfo.getAttrIds() != null && attrInfo.getAttrIds().size() > 0) {
                    boolean match = true;

                    for(int i = 0; i < this.selectedAttrMap.size(); ++i) {
                        // get(i) looks up by key, not by position. This is valid because a full
                        // map holds exactly the keys 0..n-1.
                        if (!attrInfo.getAttrIds().contains(this.selectedAttrMap.get(i))) {
                            match = false;
                            break;
                        }
                    }

                    if (match) {
                        selectedSku = attrInfo.getSkuInfo();
                        break;
                    }
                }
            }

            if (selectedSku != null) {
                this.skuId = selectedSku.getSkuId();
                this.skuTitle = selectedSku.skuTitle;
            }
        }

        // With skuId just cleared, confirm is enabled only when the search above found a SKU.
        this.updateConfirmEnabled();
    }

    private void onAttrDeselected() {
        this.resetAttrButtons();
        // Confirm state is settled from the map size before skuId and skuTitle are cleared.
        this.refreshConfirmOnEmpty();
        this.skuId = "";
        this.skuTitle = "";
    }

    private void updateConfirmEnabled() {
        // Confirm needs every group to be chosen and a matching SKU to be found.
        if (this.attrValues.size() == this.selectedAttrMap.size() && !TextUtils.isEmpty(this.skuId)) {
            this.confirmButton.setEnabled(true);
        } else {
            this.confirmButton.setEnabled(false);
        }

    }

    private void refreshConfirmOnEmpty() {
        // With no group chosen, confirm stays enabled and would post an empty skuId; a partial
        // choice disables it.
        if (this.selectedAttrMap.size() > 0) {
            this.confirmButton.setEnabled(false);
        } else {
            this.confirmButton.setEnabled(true);
        }

    }

    private void resetAttrButtons() {
        // Visits every option of every group. Each unselected option is made clickable and given
        // the normal title colour; selected options keep their state.
        for(int i = 0; i < this.attrValues.size(); ++i) {
            SkuAttrValueModel attrValueModel = this.attrValues.get(i);

            for(int j = 0; j < attrValueModel.getAttrValues().size(); ++j) {
                final SkuValueModel attrValue = attrValueModel.getAttrValues().get(j);
                ArrayList<String> targetAttrIds = new ArrayList();
                targetAttrIds.add(attrValue.getAttrId());

                for(int k = 0; k < this.selectedAttrMap.size(); ++k) {
                    int selectedAttrIndex = this.selectedAttrMap.keyAt(k);
                    if (selectedAttrIndex != i) {
                        targetAttrIds.add(this.selectedAttrMap.valueAt(k));
                    }
                }

                // The null checks cover the initial render, when groups after the current one are
                // not yet in attrViewsBySku.
                if (this.attrViewsBySku.get(i) != null && this.attrViewsBySku.get(i)[j] != null && !this.attrViewsBySku.get(i)[j].isSelected()) {
                    this.attrViewsBySku.get(i)[j].setClickable(true);
                    this.attrViewsBySku.get(i)[j].setTextColor(this.getResources().getColor(R.color.lib_transaction_font_title_new));
                }
            }
        }

    }

    private void resetAll() {
        // skuId and selectedAttrIds are emptied before the redraw, so neither flat nor attribute
        // preselection reapplies. The redraw reuses the lists from the last render. In flat mode
        // attrValues may be null, which sends rendering to the flat-list branch again.
        this.selectedSingleIndex = -1;
        this.skuId = "";
        this.skuTitle = "";
        this.selectedAttrIds.clear();
        this.renderSkuOptions(this.skuModels, this.attrInfos, this.attrValues);
        this.confirmButton.setEnabled(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Action 0 is ACTION_DOWN. On a press that TransactionUtil judges to be outside the
        // focused input, focus moves to the root frame and the keyboard is hidden. The event is
        // then dispatched as usual.
        if (ev.getAction() == 0 && TransactionUtil.isShouldHideInput(this.getCurrentFocus(), ev)) {
            this.rootFrame.requestFocus();
            TransactionUtil.hideSoftKeyboard(this);
        }

        return super.dispatchTouchEvent(ev);
    }

    private void parseIntent(Intent intent) {
        // Stores the parsed route; readRouteParams later takes item_id and sku_id from it. The
        // query-size check below has no effect.
        this.routeParams = UriUtils.parseIntentUri(intent);
        if (this.routeParams != null) {
            SimpleArrayMap<String, String> queryParams = this.routeParams.getQueryParams();
            if (queryParams != null && queryParams.size() == 0) {
            }

        }
    }

    private void readRouteParams() {
        UriInfo routeParams = this.getRouteParams();
        if (routeParams != null) {
            SimpleArrayMap<String, String> queryParams = routeParams.getQueryParams();
            if (queryParams != null) {
                // A missing key leaves the field at its empty default. An empty itemId is still
                // sent in the request.
                if (queryParams.containsKey("item_id")) {
                    this.itemId = queryParams.get("item_id");
                }

                if (queryParams.containsKey("sku_id")) {
                    this.skuId = queryParams.get("sku_id");
                }

            }
        }
    }

    public UriInfo getRouteParams() {
        return this.routeParams;
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void finish() {
        super.finish();
        // ActivityStore is told after the activity starts finishing.
        ActivityStore.detectAppTask(this);
    }

    @Override
    public void startActivities(Intent[] intents, Bundle options) {
        super.startActivities(intents, options);
        ActivityStore.recordStartNext(this);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        super.startActivityForResult(intent, requestCode, options);
        ActivityStore.recordStartNext(this);
    }

    @Override
    public boolean startActivityIfNeeded(Intent intent, int requestCode, Bundle options) {
        // Unlike the two overrides above, this records the start before calling super.
        ActivityStore.recordStartNext(this);
        return super.startActivityIfNeeded(intent, requestCode, options);
    }
}
