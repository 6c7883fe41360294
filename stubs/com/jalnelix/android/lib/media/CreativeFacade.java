// Stand-in for the host app's in-house camera/album picker (not available here): no device picker exists here, so every pick reports a cancel to its callback.
package com.jalnelix.android.lib.media;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.jalnelix.android.lib.media.base.WDMediaAssetType;
import com.jalnelix.android.lib.media.callback.AssetsCallback;

import java.util.Map;

public class CreativeFacade {
    private static final CreativeFacade INSTANCE = new CreativeFacade();

    private BusinessConfig config;

    /** What a pick may return: mode, kind, counts and the calling business scope. */
    public static class BusinessConfig {
        private int selectMode;
        private WDMediaAssetType mediaAssetType;
        private int maxTotalCount;
        private int maxImageCount;
        private String scope;

        public BusinessConfig setSelectMode(int selectMode) {
            this.selectMode = selectMode;
            return this;
        }

        public BusinessConfig setMediaAssetType(WDMediaAssetType mediaAssetType) {
            this.mediaAssetType = mediaAssetType;
            return this;
        }

        public BusinessConfig setMaxTotalCount(int maxTotalCount) {
            this.maxTotalCount = maxTotalCount;
            return this;
        }

        public BusinessConfig setMaxImageCount(int maxImageCount) {
            this.maxImageCount = maxImageCount;
            return this;
        }

        public BusinessConfig setScope(String scope) {
            this.scope = scope;
            return this;
        }
    }

    public static CreativeFacade getInstance() {
        return INSTANCE;
    }

    public BusinessConfig createBusinessConfig() {
        return new BusinessConfig();
    }

    public void startCreateFlow(BusinessConfig config) {
        this.config = config;
    }

    public void finishCreateFlow() {
        this.config = null;
    }

    public void addAssets(Context context, WDMediaAssetType type, Map<String, String> extra, final AssetsCallback callback) {
        BusinessConfig current = config;
        Log.i("CreativeFacade", "pick " + type + (current == null ? "" : " scope=" + current.scope
                + " max=" + current.maxImageCount) + ": no picker here, cancelled");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onCancel();
            }
        });
    }
}
