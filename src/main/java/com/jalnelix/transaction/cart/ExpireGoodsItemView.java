/*
 * Renders one unavailable-product row from either of two models: a cart entry set through
 * setGoodsModel, or a purchase-time invalid item set through setInvalidData. Both setters store
 * their model and call updateView. The cart model takes precedence, so once goodsModel is set,
 * later invalid data is ignored. The cart branch shows the name, a faded image, the reason
 * followed by a tappable "visit shop" link, and a find-similar button. The invalid-item branch
 * builds the title from inline head icons followed by the name, and shows the sku line.
 */
package com.jalnelix.transaction.cart;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.jalnelix.transaction.R;
import com.jalnelix.transaction.util.TransactionUtil;
import com.jalnelix.transaction.vap.buy.model.InvalidItemInfo;
import com.jalnelix.transaction.vap.buy.model.ItemNameHeadIconModel;
import com.jalnelix.transaction.vap.cart.model.ItemCartModel2;
import com.jalnelix.transaction.widget.DraweeImageSpan;
import com.qualator.wdimage.imagelib.view.WdImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import transaction.jump.UriUtils;

public class ExpireGoodsItemView extends RelativeLayout {
    private ItemCartModel2 goodsModel;
    private InvalidItemInfo invalidItemInfo;
    private WdImageView itemImage; // 商品图片
    private TextView itemNameText; // 商品标题
    private TextView expireInfoText; // 失效原因
    private TextView expireSkuText;
    private TextView findSimilarText; // 找相似

    /**
     * Holds the icon spans attached to the title, so the next invalid-item bind can detach them
     * before it builds new text.
     */
    private List<DraweeImageSpan> headIconViews = new ArrayList<>();

    public ExpireGoodsItemView(Context context) {
        super(context);
        initViews(context);
    }

    public ExpireGoodsItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public ExpireGoodsItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    public ExpireGoodsItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews(context);
    }

    private void initViews(final Context context) {
        View root = LayoutInflater.from(context).inflate(R.layout.lib_transaction_cart_expire_goods_item, this, true);
        itemImage = (WdImageView) root.findViewById(R.id.item_img);
        itemNameText = (TextView) root.findViewById(R.id.item_name);
        expireInfoText = (TextView) root.findViewById(R.id.item_expire_info);
        expireSkuText = (TextView) findViewById(R.id.item_expire_sku);
        // The sku line starts hidden; only the invalid-item branch shows it.
        expireSkuText.setVisibility(View.GONE);
        findSimilarText = (TextView) findViewById(R.id.find_similar);

    }

    //购物车失效数据
    public void setGoodsModel(ItemCartModel2 itemCartModel) {

        // A null cart model throws, whereas setInvalidData accepts null; if both models are null,
        // updateView changes nothing.
        if (itemCartModel == null) throw new RuntimeException("ExpireGoodsItemView:itemCartModel can not be null!");
        goodsModel = itemCartModel;
        updateView();
    }

    //购买失效数据
    public void setInvalidData(InvalidItemInfo itemInfo){
        this.invalidItemInfo=itemInfo;
        updateView();
    }

    private void updateView() {
        if(goodsModel!=null){
            itemNameText.setText(goodsModel.itemName);
            itemImage.showImgWithUri(goodsModel.itemImg);
            // The reason text is reset first because the shop link is appended below; without this
            // reset, each rebind would stack another link.
            expireInfoText.setText(null);
            expireInfoText.setTextColor(0xFF333333);
            // With canOrder 0 and a reason, the text reads "<reason>," followed by the link; any
            // other canOrder value shows the link alone.
            if (goodsModel.canOrder == 0) {
                String invalidReason = goodsModel.invalidReason;
                if (!TextUtils.isEmpty(invalidReason)) {
                    expireInfoText.setText(invalidReason + ",");
                } else {
                    expireInfoText.setText(null);
                }
            }

            SpannableString goodSpanString = new SpannableString("进店逛逛");
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    // The link uses the invalid colour and has no underline.
                    ds.setColor(getResources().getColor(R.color.lib_transaction_invalid_color));
                    ds.setUnderlineText(false);    //去掉下划线
                }

                @Override
                public void onClick(@NonNull View view) {
                    // statistics
                    HashMap<String, String> map = new HashMap<>(1);
                    map.put("itemId", goodsModel.itemId);
                    // A tap logs the item id, then opens the shop detail for goodsModel.shopId.
                    TransactionUtil.commitClickEvent("cart_uneffect_shop", map);

                    // go shop detail
                    UriUtils.openShopDetail(goodsModel.shopId);
                }
            };

            goodSpanString.setSpan(clickableSpan, 0, goodSpanString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            expireInfoText.append(goodSpanString);
            // LinkMovementMethod is what routes taps to the ClickableSpan; long press is turned
            // off.
            expireInfoText.setMovementMethod(LinkMovementMethod.getInstance());
            expireInfoText.setLongClickable(false);

            findSimilarText.setVisibility(VISIBLE);
            findSimilarText.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {

                    String expireItemId = goodsModel.itemId;

                    // statistics
                    HashMap<String, String> map = new HashMap<>(1);
                    map.put("itemId", expireItemId);
                    // The click is logged, then FindSimilarItemActivity starts with the item id
                    // under "expire_item_id".
                    TransactionUtil.commitClickEvent("cart_uneffect_similar", map);

                    // jump
                    Intent intent = new Intent(getContext(), FindSimilarItemActivity.class);
                    intent.putExtra("expire_item_id", expireItemId);
                    getContext().startActivity(intent);

                }
            });

            itemImage.setAlpha(0.7f);
        }else {
            if(invalidItemInfo!=null){
                // Spans from the previous bind are detached and dropped before new ones are
                // created.
                for (DraweeImageSpan span : headIconViews){
                    span.detach();
                }
                headIconViews.clear();
                SpannableStringBuilder builder = new SpannableStringBuilder();


                List<ItemNameHeadIconModel> aheadIconList = invalidItemInfo.getAheadIconList();
                if(aheadIconList!=null){
                    // add place holder to get proper span position
                    for (ItemNameHeadIconModel iconModel : aheadIconList) {
                        // Each icon gets a two-character placeholder, so icon i sits on character
                        // i*2 and a space follows it. For example, two icons give "图 图 " with
                        // spans on [0,1) and [2,3), and the name starts at index 4.
                        builder.append("图 ");
                    }

                    // correct position value
                    for (int i = 0; i < aheadIconList.size(); ++i) {
                        final ItemNameHeadIconModel item = aheadIconList.get(i);
                        String imgUrl = item.url;
                        // Each span is tied to itemNameText, so the loaded image appears inside
                        // that TextView's text.
                        final DraweeImageSpan span = DraweeImageSpan.createBuilder(itemNameText)
                                .setVerticalAlignment(2)
                                .setMaxSize(0, TransactionUtil.DensityUtil.dipToPx(15.0F)).build();
                        builder.setSpan(span, i * 2, i * 2 + 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                        // The span is attached before its image loads, and it is kept so a later
                        // bind can detach it.
                        span.attach();
                        span.loadImage(Uri.parse(imgUrl));
                        headIconViews.add(span);
                    }

                }



                // The name is appended only after all the placeholders, so the icon offsets set
                // above stay valid.
                builder.append(invalidItemInfo.getItemName());
                itemNameText.setText(builder);
                expireSkuText.setText(invalidItemInfo.getSkuName());
                expireSkuText.setVisibility(VISIBLE);
                itemImage.showImgWithUri(invalidItemInfo.getItemHeadImg());
                expireInfoText.setText(invalidItemInfo.getInvalidReason());
                findSimilarText.setVisibility(GONE);
            }

        }
    }
}
