/*
 * Shows one image page in the preview pager. onCreateView reads the URL, title and index text from
 * the arguments set by the pager adapter, and onViewCreated binds them, loading the image at
 * screen width with size parameters appended. A single tap on the image calls the host's
 * onBackPressed, which closes the preview.
 */
package com.jalnelix.transaction.cart;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.jalnelix.android.wdb.business.tool.AppUtil;
import com.jalnelix.transaction.R;
import com.jalnelix.transaction.util.TransactionUtil;
import com.qualator.wdimage.imagelib.view.zoomable.ZoomableDrawee;
import com.qualator.wdimage.imagelib.view.zoomable.ZoomableGestureHelper;

public class ImagePreviewPagerFragment extends Fragment {

    private ZoomableDrawee imageView;
    private TextView titleView;
    private TextView indexView;
    private String title;
    private String imageUrl;
    private String indexText;

    public ImagePreviewPagerFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Expects the arguments bundle built by the adapter. A missing key yields null, and the
        // matching view is then left as the layout has it.
        Bundle bundle = getArguments();
        imageUrl = bundle.getString("img_sku_url");
        title = bundle.getString("img_sku_title");
        indexText = bundle.getString("img_sku_index");
        return inflater.inflate(R.layout.lib_transaction_fragment_img_pager_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        imageView = view.findViewById(R.id.zoomable_preview_img);
        titleView = view.findViewById(R.id.img_sku_title);
        indexView = view.findViewById(R.id.img_sku_index);
        if (!TextUtils.isEmpty(imageUrl)) {
            int screenW = TransactionUtil.getWindowWidth(getActivity());
            imageView.showImgWithUri(withSizeParams(imageUrl), screenW, 0);
        }
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
        if (!TextUtils.isEmpty(indexText)) {
            indexView.setText(indexText);
        }
        imageView.setOnTapListener(new ZoomableGestureHelper.OnSingleTapListener() {
            @Override
            public boolean onSingleTap(MotionEvent ev) {
                if (getActivity() != null) {
                    try {
                        // Any IllegalStateException from onBackPressed is swallowed, so in that
                        // case the tap simply does nothing.
                        getActivity().onBackPressed();
                    } catch (IllegalStateException e) {
                    }
                }
                return true;
            }
        });

    }
    /**
     * Appends h=800&w=800, using "?" when the URL has no "?" and "&" otherwise. "x/a.jpg" becomes
     * "x/a.jpg?h=800&w=800", and "x/a.jpg?k=1" becomes "x/a.jpg?k=1&h=800&w=800". Null or empty
     * URLs come back unchanged.
     */
    public static String withSizeParams(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }

        //添加拼接参数
        String fixStr;
        int count = AppUtil.countStr(url, "?");
        String sizeStr = "h=800&w=800";
        if (count == 0) {
            fixStr = url + "?" + sizeStr;
        } else {
            fixStr = url + "&" + sizeStr;
        }
        return fixStr;
    }
}
