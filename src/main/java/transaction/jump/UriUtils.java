/*
 * Static helpers for parsing navigation URIs and for building and opening in-app links. parseUri
 * turns a Uri into a UriInfo, using trimAffix for the path and parseQuery for the query;
 * CartNavPreprocessor also calls parseQuery directly. The open* methods choose a link host from
 * TransactionUtil.getAppType() and hand the resulting link to Nav with the WdTransaction context.
 * An app type with no matching branch opens nothing.
 */
package transaction.jump;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.collection.ArrayMap;
import androidx.collection.SimpleArrayMap;

import com.fenvolin.nav.Nav;
import com.jalnelix.transaction.WdTransaction;
import com.jalnelix.transaction.util.TransactionUtil;

import java.net.URLEncoder;

public class UriUtils {

    private static final String TAG = UriUtils.class.getSimpleName();

    /**
     * Returns null when there is no intent or no data URI, so callers must check before reading
     * the UriInfo.
     */
    public static UriInfo parseIntentUri(Intent intent) {
        if (intent == null) {
            return null;
        }
        Uri uri = intent.getData();
        if (uri == null) {
            return null;
        }
        return parseUri(uri);
    }

    public static UriInfo parseUri(Uri uri) {
        UriInfo uriInfo = new UriInfo();
        uriInfo.setScheme(uri.getScheme());
        uriInfo.setHost(uri.getHost());
        // Flag 1 strips only leading slashes: "/cart/list/" becomes "cart/list/".
        uriInfo.setPath(trimAffix(uri.getPath(), "/", 1));
        uriInfo.setQueryParams(parseQuery(uri.getEncodedQuery()));
        return uriInfo;
    }

    /**
     * Removes affix repeatedly from the start when bit 0x01 of flag is set, and from the end when
     * bit 0x02 is set. Flag 3 does both: "//a//" with affix "/" becomes "a". An empty or null s or
     * affix is returned unchanged.
     */
    public static String trimAffix(String s, String affix, int flag) {
        if (TextUtils.isEmpty(s) || TextUtils.isEmpty(affix)) {
            return s;
        }
        if ((flag & 0x01) == 1) {
            while (s.startsWith(affix)) {
                s = s.substring(affix.length());
            }
        }
        if ((flag & 0x02) == 2) {
            while (s.endsWith(affix)) {
                s = s.substring(0, s.length() - affix.length());
            }
            return s;
        }
        return s;
    }

    /**
     * 根据key=value&key=value&key=value字符串构建键值对
     */
    public static SimpleArrayMap<String, String> parseQuery(String queryStr) {
        SimpleArrayMap<String, String> paramsSimpleArrayMap = new ArrayMap<>();
        // An empty or null query returns null rather than an empty map, and the map just allocated
        // is discarded; callers replace null with an empty map themselves.
        if (TextUtils.isEmpty(queryStr)) {
            return null;
        }
        String[] params = queryStr.split("&");
        if (TransactionUtil.isEmpty(params)) {
            return null;
        }
        for (int i = 0; i < params.length; i++) {
            // Each pair splits at the first "=" only, so "a=b=c" maps a to "b=c" and "a=" maps a
            // to the empty string, while a part with no "=" is skipped. A repeated key keeps its
            // last value, and values are stored without decoding.
            String[] param = params[i].split("=", 2);
            if (TransactionUtil.isEmpty(param)) {
                continue;
            }
            if (param.length == 2) {
                paramsSimpleArrayMap.put(param[0], param[1]);
            }
        }
        return paramsSimpleArrayMap;
    }

    /**
     * Opens the shop page on the host for app types 0 to 3; shopId is appended as given, without
     * encoding.
     */
    public static void openShopDetail(String shopId) {
        int appType = TransactionUtil.getAppType();
        if (appType == 0) {
            String kdUrl = "http://kd/" +
                    "shop_detail" +
                    "?shopId=" + shopId;
            Nav.from(WdTransaction.getInstance().getContext()).toUri(kdUrl);
        } else if (appType == 1) {
            String wdbUrl = "http://wdb/" +
                    "shop_detail" +
                    "?shopId=" + shopId;
            Nav.from(WdTransaction.getInstance().getContext()).toUri(wdbUrl);
        } else if (appType == 2) {
            String bjUrl = "http://bj/" +
                    "shop_detail" +
                    "?shopId=" + shopId;
            Nav.from(WdTransaction.getInstance().getContext()).toUri(bjUrl);
        } else if (appType == 3) {
            String bjUrl = "http://dg/" +
                    "shop_detail" +
                    "?shopId=" + shopId;
            Nav.from(WdTransaction.getInstance().getContext()).toUri(bjUrl);
        }
    }

    /**
     * Follows the same pattern as openShopDetail, except that app type 2 names the parameter
     * goodsId instead of itemId.
     */
    public static void openGoodsDetail(String itemId) {
        int appType = TransactionUtil.getAppType();
        if (appType == 0) {
            String kdUrl = "http://kd/" +
                    "goods_detail" +
                    "?itemId=" + itemId;
            Nav.from(WdTransaction.getInstance().getContext()).toUri(kdUrl);
        } else if (appType == 1) {
            String wdbUrl = "http://wdb/" +
                    "goods_detail" +
                    "?itemId=" + itemId;
            Nav.from(WdTransaction.getInstance().getContext()).toUri(wdbUrl);
        } else if (appType == 2) {
            String bjUrl = "http://bj/" +
                    "goods_detail" +
                    "?goodsId=" + itemId;
            Nav.from(WdTransaction.getInstance().getContext()).toUri(bjUrl);
        } else if (appType == 3) {
                String bjUrl = "http://dg/" +
                        "goods_detail" +
                        "?itemId=" + itemId;
                Nav.from(WdTransaction.getInstance().getContext()).toUri(bjUrl);
            }
    }

    /**
     * The target URL is encoded with Uri.encode, so its own query stays inside one parameter
     * value. Extras are attached only when a bundle is given.
     */
    public static void openWebView(String url, Bundle bundle) {
        int appType = TransactionUtil.getAppType();
        String targetUrl = Uri.encode(url);
        if (appType == 0) {
            String kdUrl = "http://kd/" +
                    "web_view" +
                    "?url=" + targetUrl;
            if (null == bundle) {
                Nav.from(WdTransaction.getInstance().getContext()).toUri(kdUrl);
            } else {
                Nav.from(WdTransaction.getInstance().getContext()).withExtras(bundle).toUri(kdUrl);
            }
        } else if (appType == 1) {
            String wdbUrl = "" +
                    "" +
                    "" + targetUrl;
            if (null == bundle) {
                Nav.from(WdTransaction.getInstance().getContext()).toUri(wdbUrl);
            } else {
                Nav.from(WdTransaction.getInstance().getContext()).withExtras(bundle).toUri(wdbUrl);
            }
        } else if (appType == 2) {
            String bjUrl = "" +
                    "" +
                    "" + targetUrl;
            if (null == bundle) {
                Nav.from(WdTransaction.getInstance().getContext()).toUri(bjUrl);
            } else {
                Nav.from(WdTransaction.getInstance().getContext()).withExtras(bundle).toUri(bjUrl);
            }
        }
    }

    /**
     * Does nothing unless WdTransaction has a non-empty nav host. The URL is encoded with
     * URLEncoder, so spaces become "+". Any exception while building or opening the link is caught
     * and printed, so failures are silent to the caller.
     */
    public static void openPayPage(String url) {
        if (TextUtils.isEmpty(WdTransaction.getInstance().getNavHost())) {
            return;
        }
        int appType = TransactionUtil.getAppType();
        if (appType == 0) {
            try {
                String kdUrl = "http://vd/" +
                        "pay" +
                        "?url=" + URLEncoder.encode(url, "utf-8");
                Nav.from(WdTransaction.getInstance().getContext()).toUri(kdUrl);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (appType == 1) {
            try {
                String wdbUrl = "http://wdb/" +
                        "pay" +
                        "?url=" + URLEncoder.encode(url, "utf-8");
                Nav.from(WdTransaction.getInstance().getContext()).toUri(wdbUrl);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (appType == 2) {
            try {
                String bjUrl = "http://bj/" +
                        "pay" +
                        "?url=" + URLEncoder.encode(url, "utf-8");
                Nav.from(WdTransaction.getInstance().getContext()).toUri(bjUrl);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Replaces every occurrence of charsToRemove in the URI text with the same text minus its
     * commas, then reparses. With "1,2", the URI "a?ids=1,2" becomes "a?ids=12". A null URI or an
     * empty charsToRemove returns the input.
     */
    public static Uri removeCharsFromUri(Uri input, String charsToRemove) {
        if (input == null || TextUtils.isEmpty(charsToRemove)) {
            return input;
        }
        return Uri.parse(input.toString().replace(charsToRemove, charsToRemove.replaceAll(",", "")));
    }

    /**
     * Opens the coupon dialog route with the given extras; with forResult the navigation is
     * started for a result under request code 105.
     */
    public static void openCouponDialog(Context context, Bundle bundle, boolean forResult) {
        if (forResult) {
            Nav.from(context).withExtras(bundle).forResult(
                    105).toUri("weidianbuyer://wdb/goods_coupon_dialog");
        } else {
            Nav.from(context).withExtras(bundle).toUri("weidianbuyer://wdb/goods_coupon_dialog");
        }
    }
}
