/*
 * Shows a dialog-style screen listing one shop's coupons in a two-column grid. onCreate reads the
 * shop id from the launching intent, builds the grid and its adapter around the shared
 * couponModels list, and then requests that shop's coupon list. On success the list is refilled in
 * place and the adapter is notified; a null response, an empty list or a failed call shows a "no
 * coupon" toast instead. Tapping the content area or the close button finishes the screen with
 * RESULT_OK, and the finish and start overrides report to ActivityStore.
 */
package com.jalnelix.transaction.cart;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalnelix.android.lib.protocol.thor.ThorException;
import com.jalnelix.android.lib.protocol.thor.ThorLifecycleCallback;
import com.jalnelix.android.lib.protocol.thor.ThorStatus;
import com.jalnelix.transaction.R;
import com.jalnelix.transaction.base.BaseDialogActivity;
import com.jalnelix.transaction.util.TransactionUtil;
import com.jalnelix.transaction.vap.ThorService;
import com.jalnelix.transaction.vap.coupon.model.GetCouponListByShopReqDTO;
import com.jalnelix.transaction.vap.coupon.model.GetCouponListByShopRespDTO;
import com.jalnelix.transaction.vap.coupon.model.ShopCouponModel;
import com.vidan.android.navtomain.ActivityStore;

import java.util.ArrayList;
import java.util.List;

public class CouponDialogActivity extends BaseDialogActivity {

    private RelativeLayout parentLayout;

    private RecyclerView couponGrid;

    private ShopCouponAdapter couponAdapter;

    private ImageView closeButton;

    private String shopId = "";
    private String couponSource = "";

    /**
     * The adapter receives this exact list instance, so updates must clear and refill it in place;
     * assigning a new list here would leave the adapter showing the old one.
     */
    List<ShopCouponModel> couponModels = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lib_transaction_activity_coupon_dialog);

        parentLayout = findViewById(R.id.parent);
        closeButton = findViewById(R.id.close_dialog);

        // If the extra is absent this becomes null, replacing the "" default, and that value goes
        // to both the adapter and the request.
        shopId = getIntent().getStringExtra("COUPON_SHOP_ID");

        // The grid and adapter are built before loading starts, so couponAdapter already exists
        // when the response reaches showCoupons.
        initCouponGrid();

        loadCoupons();
        bindClickListeners();
    }

    private void bindClickListeners() {
        // Any tap on the content root that no child consumes dismisses the dialog.
        findViewById(android.R.id.content).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    public void finish() {
        // The result is always RESULT_OK with the launch intent, whichever way the dialog closes;
        // ActivityStore is notified only after super.finish() has marked the activity finishing.
        setResult(RESULT_OK, getIntent());
        super.finish();
        ActivityStore.detectAppTask(this);
    }

    private void initCouponGrid() {
        couponGrid = (RecyclerView) findViewById(R.id.coupon_grid);
        couponGrid.setHasFixedSize(true);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        couponGrid.setLayoutManager(layoutManager);

        // These values go straight into the item offsets, so they are pixels, not dp.
        int leftRight = 20;
        int topBottom = 30;

        // The last argument must equal the GridLayoutManager span count, because the decoration
        // decides the column with position % spanCount.
        couponGrid.addItemDecoration(new SpacingItemDecoration(leftRight, topBottom, 2));

        couponAdapter = new ShopCouponAdapter(this, couponModels, shopId);
        couponGrid.setAdapter(couponAdapter);
    }

    private void loadCoupons() {
        GetCouponListByShopReqDTO getCouponListByShopReqDTO = new GetCouponListByShopReqDTO();
        getCouponListByShopReqDTO.setShopId(shopId);

        ThorLifecycleCallback<GetCouponListByShopRespDTO> callback = new ThorLifecycleCallback<GetCouponListByShopRespDTO>(this) {

            @Override
            public void onSuccessWithLifecycle(ThorStatus status, GetCouponListByShopRespDTO response) {
                handleCouponResult(status, response);
            }

            public void handleCouponResult(ThorStatus status, GetCouponListByShopRespDTO response) {
                // A null body counts as "no coupons"; a body whose list is empty is handled the
                // same way in showCoupons.
                if(response != null){
                    showCoupons(response);
                } else {
                    showNoCouponToast();
                }
            }

            @Override
            public void onFailureWithLifecycle(ThorException exception) {
                showNoCouponToast();
            }

        };

        ThorService.getCouponThorServer().getCouponListByShop(getCouponListByShopReqDTO, callback);
    }

    private void showCoupons(GetCouponListByShopRespDTO response) {
        List<ShopCouponModel> coupons = response.getCouponList();

        // Only a non-empty list replaces what is shown; a null or empty list keeps the current
        // items and just shows the toast.
        if (coupons != null && coupons.size() > 0) {
            couponModels.clear();
            couponModels.addAll(coupons);
            couponAdapter.notifyDataSetChanged();
        } else {
            showNoCouponToast();
        }
    }

    private void showNoCouponToast() {
        TransactionUtil.showToast(getResources().getString(R.string.lib_transaction_shop_coupon_no));
    }

    /**
     * Spaces grid cells so that neighbouring halves add up to one full gap between rows and
     * between columns, with separate outer side margins.
     */
    public class SpacingItemDecoration extends RecyclerView.ItemDecoration {

        private int sideSpacing;

        private int spacing;

        private int spanCount;

        public SpacingItemDecoration(int sideSpacing, int spacing, int spanCount) {
            this.sideSpacing = sideSpacing;
            this.spacing = spacing;
            this.spanCount = spanCount;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

            // Worked example with sideSpacing 20, spacing 30, spanCount 2: position 0 gets top 30,
            // bottom 15, left 20, right 15; position 3 gets top 15, bottom 15, left 15, right 20.
            // That leaves 15+15 = 30 between rows and between the two columns.
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) view.getLayoutParams();

            int viewPosition = lp.getViewAdapterPosition();

            // The first row is hard-coded as positions 0 and 1, which matches two columns only.
            if(viewPosition == 0 || viewPosition == 1){
                outRect.top = spacing;
            }else{
                outRect.top = spacing / 2;
            }
            outRect.bottom = spacing / 2;

            // A position of -1 gives -1 % 2 == -1 in Java, so it falls into the right-column
            // branch.
            if(viewPosition % spanCount == 0){
                outRect.left = sideSpacing;
                outRect.right = spacing / 2;
            }else{
                outRect.left = spacing / 2;
                outRect.right = sideSpacing;
            }

        }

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
        // The call is recorded before super here because super's result has to be returned.
        ActivityStore.recordStartNext(this);
        return super.startActivityIfNeeded(intent, requestCode, options);
    }

}
