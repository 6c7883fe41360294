/*
 * Shows a full-screen gift picker that works in one of two modes chosen by setSourceType. In
 * CONFIRM mode the caller passes a PresentArea through setPresentArea, and the list renders at
 * once. Closing restores each item's starting selection. Confirming posts a message. In CART mode
 * the caller first supplies setRequestParams and setSelectedItems. onViewCreated then fetches
 * full-cut detail and merges the matching gradient with the cart's selections to build the list.
 * Confirming deletes deselected cart entries and then multi-adds newly selected or re-specced
 * items, posting "refreshCartPromotion" afterwards. Both modes share the adapter's item list,
 * whose isSelect/isSelectStartStatus and itemSkuId/itemSkuIdStartStatus pairs let the submit step
 * compare the end state with the start.
 */
package com.jalnelix.transaction.dialog;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvolin.lib.utils.DeviceUtils;
import com.jalnelix.androd.lib.toast.ToastManager;
import com.jalnelix.android.lib.configmap.EmptyViewConfig;
import com.jalnelix.android.lib.protocol.thor.ThorCallback;
import com.jalnelix.android.lib.protocol.thor.ThorException;
import com.jalnelix.android.lib.protocol.thor.ThorStatus;
import com.jalnelix.android.messager.WDMessager;
import com.jalnelix.android.wdb.business.common.util.TouchUtil;
import com.jalnelix.android.wdb.business.ui.WDErrorIcon;
import com.jalnelix.android.wdb.business.ui.WDLoadingLayout;
import com.jalnelix.transaction.R;
import com.jalnelix.transaction.base.BaseFullScreenDialogFragment;
import com.jalnelix.transaction.util.TransactionUtil;
import com.jalnelix.transaction.vap.ThorService;
import com.jalnelix.transaction.vap.buy.model.PresentArea;
import com.jalnelix.transaction.vap.buy.model.PromotionCommodityItem;
import com.jalnelix.transaction.vap.cart.model.CartMultiAddRespDTO;
import com.jalnelix.transaction.vap.cart.model.DeleteCartProxyReqDTO2;
import com.jalnelix.transaction.vap.cart.model.FullCutDetailRequest;
import com.jalnelix.transaction.vap.cart.model.FullCutDetailResponse;
import com.jalnelix.transaction.vap.cart.model.MultiAddCartRequest;
import com.jalnelix.transaction.vap.cart.model.RefreshCartPromotionResp;
import com.jalnelix.transaction.widget.PresentDialogSkuWebView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import transaction.presentselect.PresentSelectAdapter;
import transaction.plugins.SkuConfirmPlugin;

/**
 * 赠品dialog
 */
public class PresentDialogFragment extends BaseFullScreenDialogFragment {


    /**
     * The whole inflated layout; its click listener treats any tap that reaches it, outside
     * rootView, like the close button.
     */
    private View dialogView;
    private ImageView closeBtn;
    private TextView topTipView;
    private TextView titleView;
    private RecyclerView contentRecycler;
    private TextView selectNumView;
    private TextView confirmButton;
    private WDLoadingLayout loadingLayout;
    /**
     * The visible panel, sized in onViewCreated to 76% of screen height and given a do-nothing
     * click listener so taps inside it never reach dialogView.
     */
    private View rootView;
    /**
     * Created in onViewCreated; every count, close and submit step reads the item list back from
     * it, so those listeners only work after the view exists.
     */
    private PresentSelectAdapter adapter;
    /**
     * Only used in CONFIRM mode, where onViewCreated reads its fields directly, so setPresentArea
     * must be called before the dialog is shown.
     */
    private PresentArea presentArea;
    private PresentDialogSkuWebView skuWebView;

    private String shopId;
    /**
     * Picks the matching gradient out of the full-cut response and is sent as "activity_biz_key"
     * in each multi-add item.
     */
    private String gradientId;

    /******原生购物车补充字段******/
    private String shopCode;
    /**
     * Becomes each built item's activityId and the request's detailId.
     */
    private Long detailId;
    private String toolCode;
    private Integer cycleCount;
    /**
     * The cart's current gift selections; null or empty makes containsItem and findSelectedItem
     * match nothing.
     */
    private List<RefreshCartPromotionResp.SelectedItem> selectedItems;
    /**
     * Maximum number of gifts that can be chosen, filled in by whichever mode renders the list.
     */
    private int limitCount;

    public enum SourceType {
        CART,
        CONFIRM
    }
    /**
     * CONFIRM unless setSourceType is called before the view is created; any other value makes
     * onViewCreated dismiss at once.
     */
    private SourceType sourceType = SourceType.CONFIRM;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with no parent, so the panel size is applied by hand to rootView in
        // onViewCreated.
        View view = inflater.inflate(R.layout.lib_transaction_dialog_present_select_layout, null);
        closeBtn = view.findViewById(R.id.close_btn);
        topTipView = view.findViewById(R.id.top_tip_tv);
        contentRecycler = view.findViewById(R.id.present_content_rcy);
        selectNumView = view.findViewById(R.id.select_num_tv);
        confirmButton = view.findViewById(R.id.confirm_btn);
        loadingLayout = view.findViewById(R.id.loading_view);
        rootView = view.findViewById(R.id.root_view);
        skuWebView = view.findViewById(R.id.sku_web_view);
        titleView = view.findViewById(R.id.title_tv);
        dialogView = view;

        // Enlarges the close button's tap area by 10 through TouchUtil, so the small icon is
        // easier to hit.
        TouchUtil.expendTouchArea(closeBtn, 10);

        return view;
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        //view高度为屏幕的76%
        ViewGroup.LayoutParams layoutParams = rootView.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // Integer multiply before divide keeps precision, for example a 2000px screen gives
        // 2000*76/100 = 1520px.
        layoutParams.height = DeviceUtils.getScreenHeight(getActivity()) * 76 / 100;
        rootView.setLayoutParams(layoutParams);

        bindClickListeners();

        contentRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new PresentSelectAdapter();
        // Refreshes the "已选 n/max" label each time the adapter reports a selection change.
        adapter.setSelectionListener(new PresentSelectAdapter.SelectionListener() {
            @Override
            public void onSelectionChanged() {
                updateSelectedCount(selectNumView,  adapter.getItems(), adapter.getMaxSelectable());
            }
        });
        contentRecycler.setAdapter(adapter);

        //区分来源数据渲染
        if(sourceType == SourceType.CONFIRM){
            // 初始加载没有loading
            titleView.setText("选择赠品");
            loadingLayout.setVisibility(View.GONE);

            // 打开弹框设置最多选择几个
            limitCount = presentArea.limitBuyCount;
            // Builds "满<desc>，送以下赠品，最多可选<limit>种" from the area's description and limit.
            SpannableStringBuilder sb = new SpannableStringBuilder("满");
            sb.append(presentArea.desc).append("，送以下赠品，最多可选").append(String.valueOf(limitCount)).append("种");
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#ff1f50"));  // 红色
            // Starts at index 1 to skip "满" and covers just the description, for example desc
            // "100元" gives span [1,5).
            sb.setSpan(colorSpan, 1, 1+ presentArea.desc.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE); //xxx元
            // Colours the limit digits plus the final "种", for example limit 3 colours the last
            // two characters "3种".
            sb.setSpan(new ForegroundColorSpan(Color.parseColor("#ff1f50")), sb.length()-1-String.valueOf(limitCount).length(), sb.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            topTipView.setText(sb);

            // Snapshot must precede any user change, because closing restores isSelect from
            // isSelectStartStatus.
            saveSelectStartStatus(presentArea.presentItemList);
            adapter.setItems(presentArea.presentItemList, presentArea.limitBuyCount, false);
            adapter.setShopParams(shopId, shopCode, toolCode);
            adapter.setDialog(this);
            updateSelectedCount(selectNumView,  adapter.getItems(), adapter.getMaxSelectable());

        } else if (sourceType == SourceType.CART){
            //展示加载requestFullCutDetail
            loadingLayout.setVisibility(View.VISIBLE);
            // The list stays empty under the loading view until loadFullCutDetail's callback fills
            // it.
            loadingLayout.showLoading();

            FullCutDetailRequest request = new FullCutDetailRequest();
            request.detailId = detailId;
            request.gradientId = gradientId;
            request.shopCode = shopCode;
            request.shopId = shopId;
            // cycleCount is optional and is only copied when the caller gave one.
            if (cycleCount != null) {
                request.cycleCount = cycleCount;
            }
            loadFullCutDetail(request);
        } else {
            dismiss();
        }

    }

    /**
     * Shows loading, requests full-cut detail, and on success fills the list. On failure it shows
     * an error view whose retry button calls this method again with the same request object.
     */
    private void loadFullCutDetail(final FullCutDetailRequest request) {
        loadingLayout.setVisibility(View.VISIBLE);
        loadingLayout.showLoading();
        ThorService.getCartThorServer().getFullCutDetail(request, new ThorCallback<FullCutDetailResponse>() {
            @Override
            public void onSuccess(final ThorStatus status, FullCutDetailResponse data) {
                final FullCutDetailResponse responses = data;
                handleResponse(status, responses);
            }

            public void handleResponse(final ThorStatus status, final FullCutDetailResponse responses) {
                loadingLayout.setVisibility(View.GONE);

                // No gradients at all means nothing to show, so the dialog just closes.
                if (responses == null || responses.presentGradientList == null || responses.presentGradientList.size() == 0) {
                    dismiss();
                    return;
                }

                FullCutDetailResponse.FullCutPresentGradient gradient = null;
                // Linear search; the first gradient whose gradientId equals ours is used.
                for (int i = 0; i < responses.presentGradientList.size(); i++) {
                    if (gradientId.equals(responses.presentGradientList.get(i).gradientId)) {
                        gradient = responses.presentGradientList.get(i);
                        break;
                    }
                }

                //没有找到对应的阶梯
                if (gradient == null) {
                    dismiss();
                    return;
                }

                List<PromotionCommodityItem> items = buildCommodityItems(gradient.presentItems, selectedItems);
                // An empty list after merging means the promotion no longer matches the cart, so
                // the dialog closes, the cart is told to refresh, and a "data changed, please
                // reconfirm" toast is shown.
                if (items.size() == 0) {
                    dismiss();
                    //刷新购物车
                    WDMessager.getInstance().post("refreshCartPromotion");
                    ToastManager.appDefaultToast(getContext(), "活动数据变更，请重新确认");
                    return;
                }

                limitCount = Integer.valueOf(gradient.buyerSelectLimit);
                // The third argument is true only for type 1, the display-only mode according to
                // the title branch below.
                adapter.setItems(items, Integer.valueOf(gradient.buyerSelectLimit),
                        gradient.type == 1);
                adapter.setShopParams(shopId, shopCode, toolCode);
                adapter.setSourceType(SourceType.CART);
                adapter.setDialog(PresentDialogFragment.this);

                //选择模式显示已选数量
                if (gradient.type == 2) {
                    updateSelectedCount(selectNumView, adapter.getItems(), adapter.getMaxSelectable());
                }

                if (gradient.type == 1) {
                    //展示模式
                    titleView.setText("共" +  items.size() + "种赠品");
                } else {
                    //可选模式
                    titleView.setText("选择赠品");
                }

                // Builds "满<desc>送以下赠品", with ",最多可选<limit>种" appended only in type 2.
                SpannableStringBuilder sb = new SpannableStringBuilder("满");
                sb.append(gradient.desc).append("送以下赠品");
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(0xffff1f50);  // 红色
                sb.setSpan(colorSpan, 1, 1+ gradient.desc.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); //xxx元

                if (gradient.type == 2) {
                    sb.append(",最多可选").append(gradient.buyerSelectLimit).append("种");
                    // Colours the limit digits plus the trailing "种", for example "3种" when the limit is 3.
                    sb.setSpan(new ForegroundColorSpan(0xffff1f50), sb.length() - 1 - String.valueOf(gradient.buyerSelectLimit).length(), sb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    selectNumView.setVisibility(View.VISIBLE);
                } else {
                    // INVISIBLE rather than GONE keeps the label's space in the layout.
                    selectNumView.setVisibility(View.INVISIBLE);
                }
                topTipView.setText(sb);
            }

            @Override
            public void onFailure(ThorException e) {
                // Network failures and other failures pick different texts and icons from
                // EmptyViewConfig, but both show a retry button.
                if (e.isNetworkError()) {
                    loadingLayout.showError(EmptyViewConfig.getConfig().networkErrorText, WDErrorIcon.networkError);
                    loadingLayout.getErrorLayout().getButtonView().setText(EmptyViewConfig.getConfig().networkErrorButtonText);
                    loadingLayout.getErrorLayout().setButtonVisibility(View.VISIBLE);
                } else {
                    loadingLayout.showError(EmptyViewConfig.getConfig().requestErrorText, WDErrorIcon.systemError);
                    loadingLayout.getErrorLayout().getButtonView().setText(EmptyViewConfig.getConfig().requestErrorButtonText);
                    loadingLayout.getErrorLayout().setButtonVisibility(View.VISIBLE);
                }
                loadingLayout.getErrorLayout().setRetryOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadFullCutDetail(request);
                    }
                });
            }
        });
    }
    /**
     * 绑定点击事件
     */
    private void bindClickListeners() {


        //内容区域，什么事也不干，防止点击透传
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //message eater
            }
        });

        //关闭
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In CONFIRM mode each item's isSelect is reset to the snapshot taken on opening,
                // discarding changes made in the dialog.
                if(sourceType == SourceType.CONFIRM) {
                    restoreSelectStatus(adapter.getItems());
                }

                dismiss();
            }
        });

        //点击dialog区域外的，意思同closeBtn
        dialogView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(sourceType == SourceType.CONFIRM) {
                    restoreSelectStatus(adapter.getItems());
                }

                dismiss();
            }
        });

        //提交
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // At least one gift must be chosen; otherwise a toast appears and the dialog stays
                // open.
                if (countSelected(adapter.getItems()) == 0) {
                    ToastManager.appDefaultToast(getContext(), "请选择至少一件赠品");
                    return;
                }

                // 提交添加到购物车
                dismiss();
                if(sourceType == SourceType.CONFIRM) {
                    WDMessager.getInstance().post("CONFIRM_PRESENT_SELECT");
                } else if (sourceType == SourceType.CART){
                    // CART mode deletes deselected cart entries first, then deleteUnselectedCart
                    // calls submitCartChanges.
                    deleteUnselectedCart(adapter.getItems());
                }

            }
        });
    }

    /**
     * Copies each item's isSelectStartStatus back into isSelect; a null or empty list is left
     * alone.
     */
    private void restoreSelectStatus(List<PromotionCommodityItem> items) {
        if (items != null && items.size() != 0) {
            for (int i = 0; i < items.size(); i++) {
                items.get(i).isSelect = items.get(i).isSelectStartStatus;
            }
        }
    }

    /**
     * Sends one multi-add request for the changed items, and always ends by posting
     * "refreshCartPromotion", whether nothing changed, the call succeeded or it failed.
     */
    private void submitCartChanges(List<PromotionCommodityItem> items) {
        List<MultiAddCartRequest.Item> addCartItems = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            PromotionCommodityItem newItem = items.get(i);
            MultiAddCartRequest.Item oldItem = new MultiAddCartRequest.Item();

            // Because && binds before ||, an item is added if it went from unselected to selected,
            // or if it had a starting SKU that now differs. For example, start 1, now 1, SKU "a"
            // changed to "b" is added.
            if (newItem.isSelectStartStatus == 0 && newItem.isSelect == 1
                    || !TextUtils.isEmpty(newItem.itemSkuIdStartStatus) && !newItem.itemSkuId.equals(newItem.itemSkuIdStartStatus)) {
                //新增
                oldItem.count = newItem.count;
                oldItem.itemId = newItem.itemId;
                oldItem.skuId = newItem.itemSkuId;

                HashMap<String, Object> ext = new HashMap<>();
                ext.put("activity_biz_key", gradientId);
                ext.put("activity_id", newItem.activityId);
                ext.put("isSelect", newItem.isSelect);

                // Tells the server the mode: 1 when the adapter reports selection hidden, 2
                // otherwise.
                ext.put("type", adapter.isSelectHidden() ? 1 : 2);

                oldItem.ext = ext;
                addCartItems.add(oldItem);
            }
        }

        // With nothing to add, only the cart refresh is triggered and no request is made.
        if (addCartItems.size() == 0) {
            WDMessager.getInstance().post("refreshCartPromotion");
            return;
        }

        //用multiaddcart提交变更
        MultiAddCartRequest req = new MultiAddCartRequest();
        req.setItemList(addCartItems);
        ThorCallback<List<CartMultiAddRespDTO>> thorCallback = new ThorCallback<List<CartMultiAddRespDTO>>() {
            @Override
            public void onSuccess(ThorStatus status, List<CartMultiAddRespDTO> data) {
                handleResult(status, data);
            }

            public void handleResult(ThorStatus status, List<CartMultiAddRespDTO> cartMultiAddRespDTOS) {
                WDMessager.getInstance().post("refreshCartPromotion");
            }

            @Override
            public void onFailure(ThorException e) {
                TransactionUtil.showToast(e.getDescription());
                WDMessager.getInstance().post("refreshCartPromotion");
            }
        };
        ThorService.getCartThorServer().multiAddCart(req, thorCallback);
    }

    /**
     * Collects the cart ids of gifts that were selected on opening but are now unselected. With
     * none, it goes straight to submitCartChanges. Otherwise it deletes them first and submits
     * only after the delete succeeds. A failed delete shows a toast and refreshes the cart without
     * submitting.
     */
    private void deleteUnselectedCart(final List<PromotionCommodityItem> items) {

        ArrayList<String> cartIdsToDelete = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).isSelectStartStatus == 1 && items.get(i).isSelect == 0) {
                //初次进入被选择，现在不被选择了,删除
                cartIdsToDelete.add(String.valueOf(items.get(i).cartId));
            }
        }
        // 没有需要删除的购物车
        if (cartIdsToDelete.size() == 0) {
            submitCartChanges(items);
            return;
        }

        //删除未选中赠品
        DeleteCartProxyReqDTO2 deleteCartDTO = new DeleteCartProxyReqDTO2();
        deleteCartDTO.idList = cartIdsToDelete;
        // Marks the delete as coming from the gift flow.
        deleteCartDTO.cartBizSource = "present";
        ThorService.getCartThorServer().deleteCart(deleteCartDTO, new ThorCallback<Boolean>() {
            @Override
            public void onSuccess(ThorStatus status, Boolean data) {
                handleDeleted(status, data);
            }

            public void handleDeleted(ThorStatus status, Boolean result) {
                submitCartChanges(items);
            }

            @Override
            public void onFailure(ThorException e) {
                TransactionUtil.showToast(e.getDescription());
                WDMessager.getInstance().post("refreshCartPromotion");
            }
        });
    }

    /**
     * Renders "已选<count>/<max>" and colours only the count digits, which start at index 2. For
     * example, 2 of 3 gives "已选2/3" with span [2,3).
     */
    private void updateSelectedCount(TextView selectView, List<PromotionCommodityItem> items, int max) {
        SpannableStringBuilder sb = new SpannableStringBuilder("已选");
        sb.append(String.valueOf(countSelected(items))).append("/").append(String.valueOf(max));
        ForegroundColorSpan colorSpan1 = new ForegroundColorSpan(Color.parseColor("#ff1f50"));
        sb.setSpan(colorSpan1, 2, 2+String.valueOf(countSelected(items)).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        selectView.setText(sb);
    }

    //构造赠品列表
    private List<PromotionCommodityItem> buildCommodityItems(List<FullCutDetailResponse.FullCutPresentItem> fullCutPresentItems,
                                                             List<RefreshCartPromotionResp.SelectedItem> selectedItems) {
        // Turns each full-cut gift into a list item and decides its starting state from cart
        // entries and the cart's selected list.
        List<PromotionCommodityItem> result = new ArrayList<>();
        for (int i = 0; i < fullCutPresentItems.size(); i++) {
            FullCutDetailResponse.FullCutPresentItem inputItem = fullCutPresentItems.get(i);
            FullCutDetailResponse.FullCutPresentItemSku foundCartSku = findCartSku(inputItem.skuList);

            PromotionCommodityItem item = new PromotionCommodityItem();
            // A SKU already in the cart supplies the cart id; otherwise the item-level cartId is
            // used.
            item.cartId = foundCartSku == null ? inputItem.cartId : foundCartSku.cartId;
            // An item counts as selected if it has a cart entry (cartId > 0) or its itemId appears
            // in selectedItems.
            item.isSelect = item.cartId > 0 || containsItem(inputItem.itemId, selectedItems) ? 1 : 0;
            item.itemHeadImg = inputItem.itemImg;
            item.itemName = inputItem.name;
            item.itemId = inputItem.itemId;
            item.activityId = String.valueOf(detailId);
            item.bizKey = inputItem.gradientId;
            item.count = inputItem.quantity;
            item.skuList = inputItem.skuList;

            // 处理是否有sku
            if (inputItem.skuList != null &&  inputItem.skuList.size() > 0) {
                item.hasSku = 1;
            } else {
                item.hasSku = 0;
            }

            //有已加购的sku时取该sku的信息，否则取商品的信息
            if (foundCartSku != null) {
                item.price = foundCartSku.activityPriceStr;
                item.oriPrice = foundCartSku.originPriceStr;
                item.count = foundCartSku.quantity;
                item.itemSkuTitle = foundCartSku.name;
                item.itemSkuId = foundCartSku.skuId;
                item.itemSkuIdStartStatus = item.itemSkuId;
            } else {
                item.price = inputItem.activityPriceStr;
                item.oriPrice = inputItem.originPriceStr;
                item.count = inputItem.quantity;
                item.itemSkuTitle = "";
                item.itemSkuId = "";
                item.itemSkuIdStartStatus = "";
            }

            // 初始选择状态
            if (containsItem(inputItem.itemId, selectedItems)) {
                //存在才读取价格和规格，取不到用默认的
                item.isSelectStartStatus = containsItem(inputItem.itemId, selectedItems) && item.cartId == 0 ? 0 : 1;
                RefreshCartPromotionResp.SelectedItem selectedItem = findSelectedItem(inputItem.itemId, selectedItems);
                // skuId取不到可能是商品没有规格，或者规格未选择
                if (!TextUtils.isEmpty(selectedItem.skuId)) {
                    item.itemSkuId = selectedItem.skuId;
                    item.itemSkuTitle = selectedItem.spec;
                    item.itemSkuIdStartStatus = selectedItem.skuId;
                    item.price = selectedItem.price;
                    item.oriPrice = selectedItem.oriPrice;
                }
            } else {
                // Items absent from selectedItems start in whatever state isSelect was given
                // above.
                item.isSelectStartStatus = item.isSelect;
            }
            result.add(item);
        }
        return result;
    }

    /**
     * Matches by itemId equality, returning on the first hit; a null or empty list gives false.
     */
    private boolean containsItem(String itemId, List<RefreshCartPromotionResp.SelectedItem> selectedItems) {
        if (selectedItems == null || selectedItems.size() == 0) {
            return false;
        }
        for (int i = 0; i < selectedItems.size(); i++) {
            if (selectedItems.get(i).itemId.equals(itemId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same search as containsItem but returns the matching entry, or null when none matches.
     */
    private RefreshCartPromotionResp.SelectedItem  findSelectedItem(String itemId, List<RefreshCartPromotionResp.SelectedItem> selectedItems) {
        if (selectedItems == null || selectedItems.size() == 0) {
            return null;
        }
        for (int i = 0; i < selectedItems.size(); i++) {
            if (selectedItems.get(i).itemId.equals(itemId)) {
                return selectedItems.get(i);
            }
        }
        return null;
    }

    /**
     * Returns the first SKU with a positive cart id, meaning it is already in the cart, or null.
     */
    private FullCutDetailResponse.FullCutPresentItemSku findCartSku(List<FullCutDetailResponse.FullCutPresentItemSku> skuList) {
        if (skuList == null || skuList.size() == 0) {
            return null;
        }
        for (int i = 0; i < skuList.size(); i++) {
            if (skuList.get(i).cartId > 0) {
                return skuList.get(i);
            }
        }
        return null;
    }

    /**
     * Copies current isSelect into isSelectStartStatus; used only in CONFIRM mode, where items
     * arrive already built.
     */
    private void saveSelectStartStatus(List<PromotionCommodityItem> items) {
        if (items == null || items.size() == 0) {
            return;
        }

        for (int i =0; i < items.size(); i++) {
            items.get(i).isSelectStartStatus = items.get(i).isSelect;
        }
    }

    /**
     * 计算已选择的赠品数量
     */
    private int countSelected(List<PromotionCommodityItem> items) {
        // Counts items whose isSelect is exactly 1; the list must not be null.
        int selectCount = 0;
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).isSelect == 1) {
                selectCount++;
            }
        }
        return selectCount;
    }

    public void setSourceType(SourceType sourceType) {
        this.sourceType = sourceType;
    }

    /**
     * Replaces the web view's confirm listener with one bound to this item, then shows the view
     * and loads the URL. On confirm, the item takes the chosen SKU and name and becomes selected,
     * and empty prices leave the old ones in place. Outside CONFIRM mode the quantity is looked up
     * from the item's SKU list. The list and the count label are then redrawn.
     */
    public void showSkuSelector(String url, final PromotionCommodityItem item) {
        skuWebView.setOnSkuConfirmListener(new SkuConfirmPlugin.SkuConfirmListener() {
            @Override
            public void onSkuConfirmed(String skuId, String price, String oriPrice, String skuName) {
                item.itemSkuId = skuId;
                if (!TextUtils.isEmpty(price)) {
                    item.price = price;
                }
                if (!TextUtils.isEmpty(oriPrice)) {
                    item.oriPrice = oriPrice;
                }
                item.itemSkuTitle = skuName;
                item.isSelect = 1;
                if (sourceType != SourceType.CONFIRM) {
                    item.count = getSkuQuantity(skuId, item);
                }
                adapter.notifyDataSetChanged();
                updateSelectedCount(selectNumView,  adapter.getItems(), adapter.getMaxSelectable());
            }
        });
        skuWebView.setVisibility(View.VISIBLE);
        skuWebView.loadUrl(url);
    }

    /**
     * Returns the quantity of the SKU whose skuId matches, or 0 when skuId is empty, the list is
     * missing or nothing matches.
     */
    private int getSkuQuantity(String skuId, PromotionCommodityItem item){
        List<FullCutDetailResponse.FullCutPresentItemSku> skuList = item.skuList;
        if (!TextUtils.isEmpty(skuId) && skuList != null &&  skuList.size() != 0) {
            for (int i = 0; i < skuList.size(); i++) {
                if (skuList.get(i).skuId.equals(skuId)) {
                    return skuList.get(i).quantity;
                }
            }
        }
        return 0;
    }

    public void setSelectedItems(List<RefreshCartPromotionResp.SelectedItem> presentList) {
        // Stored by reference and read when the full-cut response is merged, so it must be set
        // before the view is created.
        this.selectedItems =  presentList;
    }

    /**
     * Supplies the CART-mode request fields; they are read in onViewCreated, so call this before
     * showing the dialog.
     */
    public void setRequestParams(String shopId, String reqGradientId, String reqShopCode, Long reqDetailId, String toolCode, Integer cycleCount) {
        this.shopId = shopId;
        gradientId = reqGradientId;
        shopCode = reqShopCode;
        detailId = reqDetailId;
        this.toolCode = toolCode;
        this.cycleCount = cycleCount;
    }


    /**
     * Reads shopCode and toolCode from presentArea straight away, so presentArea must not be null.
     */
    public void setPresentArea(PresentArea presentArea, String shopId) {
        this.presentArea = presentArea;
        this.shopId = shopId;
        this.shopCode = presentArea.shopCode;
        this.toolCode = presentArea.toolCode;
    }
}
