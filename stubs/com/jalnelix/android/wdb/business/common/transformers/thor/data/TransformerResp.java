// Stand-in for the host app's in-house ad slot content (not available here): the materials of one slot and how to render them.
package com.jalnelix.android.wdb.business.common.transformers.thor.data;

import java.util.List;

public class TransformerResp {

    public static class Data1 {
        public List<DataItem> dataList;
    }

    public static class DataItem {
        public RenderDataJson renderDataJson;
        public String renderImage;
        public String redirectUrl;
        public String materialId;
        public String materialKey;
    }

    public static class RenderDataJson {
        /**
         * "common" for an image, "h5" for a web page.
         */
        public String sourceType;
    }
}
