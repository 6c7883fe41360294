/*
 * Shows one custom picture field as a flow of thumbnails followed by an "add" placeholder tile,
 * and keeps a shared request map in step with the pictures. bind must run first, because it sets
 * the CustomInfo, request and map that every later step reads. A placeholder tap opens the media
 * picker, and each chosen image goes through uploadPic. That method adds a tile with status
 * uploading and then fills in the key and URL on success, or drops the tile on error. After every
 * add, upload result and removal, syncInfoReq rewrites the request's value and URL strings from
 * picItems.
 */
package com.jalnelix.transaction.order;

import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.fenvolin.lib.utils.CollectionUtil;
import com.fenvolin.qualator.buyer.upload.WDBUploadAgent;
import com.jalnelix.androd.lib.toast.ToastManager;
import com.jalnelix.android.lib.media.CreativeFacade;
import com.jalnelix.android.lib.media.base.AssetInterface;
import com.jalnelix.android.lib.media.base.WDMediaAssetType;
import com.jalnelix.android.lib.media.callback.AssetsCallback;
import com.jalnelix.android.lib.media.image.data.EditPhotoAsset;
import com.jalnelix.android.lib.media.state.params.ExtraCropModeParams;
import com.jalnelix.android.wdb.business.tool.AppUtil;
import com.jalnelix.android.wdb.business.ui.FlowLayout;
import com.jalnelix.android.wdb.business.ui.WDImageView;
import com.jalnelix.android.wdb.route.WDBRoute;
import com.jalnelix.transaction.R;
import com.jalnelix.transaction.vap.buy.model.CustomInfo;
import com.jalnelix.transaction.vap.buy.model.CustomInfoReq;

import java.io.File;
import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * picItems and the flow layout's children are kept in the same order, with the placeholder as the
 * last child while there is room. The close handler depends on this when it uses a child index as
 * the list index.
 */
public class CustomPicItemView extends LinearLayout {

    private TextView customKeyView;
    private TextView requiredView;
    private FlowLayout flowLayout;
    private View placeholderView;
    private CustomInfoReq infoReq;
    private Map<String, CustomInfoReq> infoReqMap;
    private List<PicItem> picItems = new ArrayList<>();
    private CustomInfo customInfo;

    /**
     * State of one picture tile. The status starts as uploading and is changed by
     * applyUploadResult. url and key stay null until the upload succeeds.
     */
    public static class PicItem {
        public static int STATUS_UPLOADING = 1;
        public static int STATUS_UPLOADED;
        public static int STATUS_FAILED = 2;

        public View itemView;
        public int status = STATUS_UPLOADING;
        public String url;
        public String key;
    }

    public CustomPicItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.lib_transaction_shop_custom_pic_item, this, true);
        initViews();
    }

    public CustomPicItemView(Context context) {
        this(context, null);
    }

    private void initViews() {
        customKeyView = (TextView) findViewById(R.id.custom_key);
        flowLayout = (FlowLayout) findViewById(R.id.flow_layout);
        requiredView = (TextView) findViewById(R.id.required_tv);
    }

    /**
     * Clears the tiles and rebuilds the label from name and max_pics. The placeholder is added
     * only when max_pics is above the current picture count, so with max_pics 0 no add tile
     * appears. The map and request are stored so that later syncs write into the caller's map.
     */
    public void bind(CustomInfoReq infoItem, Map<String, CustomInfoReq> customInfoReqMap, CustomInfo customInfo) {
        infoReq = infoItem;
        infoReqMap = customInfoReqMap;
        this.customInfo = customInfo;
        flowLayout.removeAllViews();
        if (customInfo.required == 1) {
            requiredView.setVisibility(VISIBLE);
        } else {
            requiredView.setVisibility(GONE);
        }
        customKeyView.setText(customInfo.name + "(仅限" + customInfo.max_pics + "张)");
        if (customInfo.required == 1) {
            requiredView.setVisibility(VISIBLE);
        } else {
            requiredView.setVisibility(GONE);
        }

        // For a placeholder the position argument is never read, so max_pics here only fills the
        // parameter.
        placeholderView = createPicItemView(customInfo.max_pics, true);
        if (canAddMore()) {
            flowLayout.addView(placeholderView);
        }
    }

    /**
     * Builds a tile for either the placeholder or the picture at the given index in picItems.
     * Picture tiles get a close button, and placeholder tiles open the picker.
     */
    private View createPicItemView(final int position, final boolean isPlaceholder) {
        final View picView = LayoutInflater.from(getContext()).inflate(R.layout.lib_transaction_pic_item, null);
        WDImageView photoView = (WDImageView) picView.findViewById(R.id.wdiv_photo);
        final ImageView closeView = (ImageView) picView.findViewById(R.id.iv_close);

        if (isPlaceholder) {
            photoView.load(R.drawable.lib_transaction_photo);
            closeView.setVisibility(GONE);
        } else {
            // A tile that is still uploading has no URL yet, so loading is skipped until
            // applyUploadResult supplies one.
            if (picItems.get(position).status != PicItem.STATUS_UPLOADING) {
                photoView.load(picItems.get(position).url);
            }
            closeView.setVisibility(View.VISIBLE);
            closeView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The view's position in the flow doubles as its list index, which holds only
                    // while picItems and the children stay aligned.
                    picItems.remove(flowLayout.indexOfChild(picView));
                    flowLayout.removeView(picView);
                    // The placeholder is detached only when the field is full. For example, with
                    // max_pics 3, removing one of three pictures leaves 2, so the placeholder is
                    // appended again at the end. removeView comes first because a view that
                    // already has a parent cannot be added again.
                    if (picItems.size() == customInfo.max_pics - 1) {
                        flowLayout.removeView(placeholderView);
                        flowLayout.addView(placeholderView);
                    }
                    syncInfoReq();
                }
            });
        }

        photoView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isPlaceholder) {
                    // The picker is opened only when external storage is mounted; otherwise a
                    // toast is shown.
                    String status = Environment.getExternalStorageState();
                    if (status.equals(Environment.MEDIA_MOUNTED)) {
                        Map<String, String> extraCrop = new HashMap<>();
                        ExtraCropModeParams cropModeParams = new ExtraCropModeParams();
                        cropModeParams.setSingleTabIndex(1);
                        cropModeParams.setCircleCrop(false);
                        cropModeParams.setHasCrop(false);
                        extraCrop.put("extraCrop", JSON.toJSONString(cropModeParams));

                        // Any earlier create flow is closed before a new one starts. The new flow
                        // allows only the free slots: with max_pics 5 and 2 pictures, at most 3
                        // images can be picked.
                        CreativeFacade.getInstance().finishCreateFlow();
                        CreativeFacade.getInstance().startCreateFlow(
                                CreativeFacade.getInstance().createBusinessConfig()
                                        .setSelectMode(2)
                                        .setMediaAssetType(WDMediaAssetType.IMAGE)
                                        .setMaxTotalCount(customInfo.max_pics - picItems.size())
                                        .setMaxImageCount(customInfo.max_pics - picItems.size())
                                        .setScope("addorder"));
                        CreativeFacade.getInstance().addAssets(v.getContext(), WDMediaAssetType.IMAGE, extraCrop, new AssetsCallback() {
                            @Override
                            public void onResult(List<AssetInterface> result) {
                                List<String> paths = new ArrayList<>();
                                // Each result is cast to EditPhotoAsset. The edited local path is
                                // taken first, then the crop path, then the raw path, and an asset
                                // with none of these is skipped.
                                for (AssetInterface asset : result) {
                                    EditPhotoAsset assetInterface = (EditPhotoAsset) asset;
                                    if (!TextUtils.isEmpty(assetInterface.getNewLocalPath())) {
                                        paths.add(assetInterface.getNewLocalPath());
                                    } else if (!TextUtils.isEmpty(assetInterface.getCropPath())) {
                                        paths.add(assetInterface.getCropPath());
                                    } else if (!TextUtils.isEmpty(assetInterface.getRawPath())) {
                                        paths.add(assetInterface.getRawPath());
                                    }
                                }

                                if (paths.size() > 0 && !CollectionUtil.isEmpty(paths)) {
                                    for (String s : paths) {
                                        if (s != null)
                                            uploadPic(s);
                                    }
                                }
                                // The create flow is closed on result, failure and cancel alike,
                                // so a flow is not left open after the picker returns.
                                CreativeFacade.getInstance().finishCreateFlow();
                            }

                            @Override
                            public void onFailed(int type, String message) {
                                CreativeFacade.getInstance().finishCreateFlow();
                            }

                            @Override
                            public void onCancel() {
                                CreativeFacade.getInstance().finishCreateFlow();
                            }
                        });
                    } else {
                        ToastManager.appDefaultToast(AppUtil.getAppContext(), "外部存储不可用");
                    }
                } else {
                    Bundle bundle = new Bundle();
                    // The preview starts at the tapped tile's index and receives every URL. Tiles
                    // still uploading contribute null entries.
                    bundle.putInt("position", flowLayout.indexOfChild(picView));
                    bundle.putStringArrayList("listUrl", collectUrls(picItems));
                    WDBRoute.dynamicImagePreview(getContext(), bundle);
                }
            }
        });
        return picView;
    }

    private ArrayList<String> collectUrls(List<PicItem> picItems) {
        ArrayList<String> urlList = new ArrayList<>();
        for (PicItem picItem: picItems) {
            urlList.add(picItem.url);
        }
        return urlList;
    }

    /**
     * Joins keys and URLs with "|" in list order, so keys a and b give "a|b". Items still
     * uploading have null fields, which StringBuilder writes as the text null. The request is then
     * stored in the shared map under its name.
     */
    private void syncInfoReq() {
        StringBuilder stringOriginalUrlBuilder = new StringBuilder();
        StringBuilder stringKeyBuilder = new StringBuilder();
        for (int i = 0; i < picItems.size(); i++) {
            if (i != 0) {
                stringKeyBuilder.append("|");
                stringOriginalUrlBuilder.append("|");
            }
            stringKeyBuilder.append(picItems.get(i).key);
            stringOriginalUrlBuilder.append(picItems.get(i).url);
        }
        infoReq.value = stringKeyBuilder.toString();
        infoReq.originalUrl = stringOriginalUrlBuilder.toString();
        infoReqMap.put(infoReq.name, infoReq);
    }

    /**
     * The item is listed before its tile is built, so the new tile's index is size minus one. A
     * sync runs right away, so the request already counts the pending picture.
     */
    private void uploadPic(final String path) {
        final PicItem item = new PicItem();
        item.status = PicItem.STATUS_UPLOADING;

        picItems.add(item);
        item.itemView = createPicItemView(picItems.size() - 1, false);

        addPicView(item.itemView);
        syncInfoReq();

        File file = new File(path);

        // If the string is not an existing file path, it is read as a URI instead, such as a file:
        // URI.
        if (!file.exists()) {
            file = new File(URI.create(path));
        }

        WDBUploadAgent.uploadImage(AppUtil.getAppContext(), "addorder", file, new WDBUploadAgent.Callback<String>() {

            @Override
            public void onSuccess(final String url, Map map) {
                // The server key is read from the "key" entry of the returned map.
                applyUploadResult(item, url, (String) map.get("key"));
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                // The failed item and its tile are removed. As in the close handler, the
                // placeholder is re-appended if this drops the count from full to one below
                // max_pics.
                picItems.remove(item);
                flowLayout.removeView(item.itemView);
                if (picItems.size() == customInfo.max_pics - 1) {
                    flowLayout.removeView(placeholderView);
                    flowLayout.addView(placeholderView);
                }
                syncInfoReq();
                ToastManager.appDefaultToast(getContext(), errorMsg);
            }
        }, null);
    }

    private void applyUploadResult(PicItem item, String url, String key) {
        item.key = key;
        item.url = url;
        item.status = PicItem.STATUS_UPLOADED;
        ((WDImageView) (item.itemView.findViewById(R.id.wdiv_photo))).load(item.url);

        syncInfoReq();
    }

    /**
     * Runs after the item is already in picItems. If there is still room, the tile goes at index
     * size minus one, just before the placeholder. For example, with max_pics 3 and now 2 items,
     * it goes at index 1 and the placeholder moves to 2. When the new item fills the last slot,
     * the placeholder is removed and the tile is appended.
     */
    private void addPicView(View picViewWrapper) {
        if (canAddMore()) {
            flowLayout.addView(picViewWrapper, picItems.size() - 1);
        } else {
            flowLayout.removeView(placeholderView);
            flowLayout.addView(picViewWrapper);
        }
    }

    private boolean canAddMore() {
        return customInfo.max_pics > picItems.size();
    }
}
