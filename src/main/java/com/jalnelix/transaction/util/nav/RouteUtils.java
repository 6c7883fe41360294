/*
 * Helpers for building, parsing and launching router URIs in the transaction module. Incoming
 * Intents become UriInfo objects by splitting the data URI into scheme, host, slash-stripped path
 * and a raw query map. Outgoing URLs are assembled from scheme, host, path and URL-encoded query
 * pairs. The NavTo methods read the app type from TransactionUtil on each call, pick a per-app
 * host for the same page, and open it through Nav with the transaction singleton's context. App
 * types without a branch open nothing.
 */
package com.jalnelix.transaction.util.nav;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import androidx.collection.ArrayMap;
import androidx.collection.SimpleArrayMap;
import android.text.TextUtils;

import com.fenvolin.lib.log.LoggerFactory;
import com.fenvolin.nav.Nav;
import com.jalnelix.transaction.WdTransaction;
import com.jalnelix.transaction.util.TransactionUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

import transaction.jump.UriInfo;

/**
 * 页面跳转工具方法
 */
public class RouteUtils {

    private static final String TAG = RouteUtils.class.getSimpleName();

    /**
     * scheme
     */
    public static final String ROUTE_SCHEME_KD = "ishopping2";
    /**
     * host
     */
    public static final String ROUTE_HOST_KD = "kd";
    /**
     * left position
     */
    public static final int POSITION_LEFT = 1;
    /**
     * right position
     */
    public static final int POSITION_RIGHT = 2;


    /**
     * 获取路由对象
     *
     * @param intent
     * @return null 找不到路由
     */
    public static UriInfo getRouteFromIntent(Intent intent) {
        // Returns null both for a null Intent and for one without a data URI.
        UriInfo route = null;
        if (intent != null) {
            Uri data = intent.getData();
            if (data != null) {
                route = parseRoute(data);
            }
        }
        return route;
    }

    /**
     * uri to Route
     *
     * @param uri
     * @return
     */
    public static UriInfo parseRoute(Uri uri) {
        UriInfo route = new UriInfo();
        route.setScheme(uri.getScheme());
        route.setHost(uri.getHost());
        //去除path中开头的/
        route.setPath(stripString(uri.getPath(), "/", POSITION_LEFT));
        // Query values stay percent-encoded, and the params are null when the URI has no query.
        route.setQueryParams(queryToMap(uri.getEncodedQuery()));
        return route;
    }

    /**
     * 获取路由url
     *
     * @param path
     * @return
     */
    public static String getRouteURL(String path) {
        return getRouteURL(ROUTE_SCHEME_KD, ROUTE_HOST_KD, path, null);
    }

    /**
     * 获取路由url
     *
     * @param scheme scheme
     * @param host   host
     * @param path   path
     * @param params query params
     * @return
     */
    public static String getRouteURL(String scheme, String host, String path, SimpleArrayMap<String, String> params) {
        String url = scheme + "://" + host + "/" + path;
        // Params go through map2Pair, which encodes values but not keys, so {a="1 2"} adds
        // "?a=1+2".
        if (params != null && params.size() > 0) {
            String strParams = map2Pair(params);
            url += "?" + strParams;
        }

        return url;
    }

    /**
     * 去除字符串前面加/
     *
     * @param str
     * @param strip
     * @param potion 条带位置，1-左 2-右
     * @return
     */
    public static String stripString(String str, String strip, int potion) {
        // potion is treated as bit flags: 1 strips the left side, 2 the right, 3 both. Each side
        // loops until the prefix or suffix no longer matches, so stripString("//a/b//", "/", 3)
        // gives "a/b". A null or empty str or strip returns str unchanged.
        if (!TextUtils.isEmpty(str) && !TextUtils.isEmpty(strip)) {
            if ((potion & POSITION_LEFT) == POSITION_LEFT) {
                while (str.startsWith(strip)) {
                    str = str.substring(strip.length());
                }
            }

            if ((potion & POSITION_RIGHT) == POSITION_RIGHT) {
                while (str.endsWith(strip)) {
                    str = str.substring(0, str.length() - strip.length());
                }
            }
        }
        return str;
    }

    /**
     * string to map params
     *
     * @param querys
     * @return
     */
    public static SimpleArrayMap<String, String> queryToMap(String querys) {
        // Splits on "&" and then on the first "=" only, so "a=b=c" maps a to "b=c", "a=" maps a to
        // "", and a segment with no "=" is skipped. Duplicate keys keep the last value, and values
        // are not URL-decoded. A null or empty input returns null rather than an empty map, which
        // callers must check.
        SimpleArrayMap<String, String> maps = new ArrayMap<String, String>();
        if (!TextUtils.isEmpty(querys)) {
            String[] querysArr = querys.split("&");
            if (!TransactionUtil.isEmpty(querysArr)) {
                for (int i = 0; i < querysArr.length; i++) {
                    String[] pair = querysArr[i].split("=", 2);
                    if (!TransactionUtil.isEmpty(pair) && pair.length == 2) {
                        maps.put(pair[0], pair[1]);
                    }
                }
            } else {
                return null;
            }
        } else {
            return null;
        }
        return maps;
    }

    /**
     * string to map params
     *
     * @param querys
     * @return
     */
    public static SimpleArrayMap<String, String> queryToMap2(String querys) {
        // Same parsing as queryToMap, but each value is URL-decoded as UTF-8, so "name=a%20b" maps
        // to "a b". A value whose decoding throws is logged and its key is left out.
        SimpleArrayMap<String, String> maps = new ArrayMap<String, String>();
        if (!TextUtils.isEmpty(querys)) {
            String[] querysArr = querys.split("&");
            if (!TransactionUtil.isEmpty(querysArr)) {
                for (int i = 0; i < querysArr.length; i++) {
                    String[] pair = querysArr[i].split("=", 2);
                    if (!TransactionUtil.isEmpty(pair) && pair.length == 2) {
                        try {
                            maps.put(pair[0], URLDecoder.decode(pair[1], "UTF-8"));
                        } catch (Exception e) {
                            LoggerFactory.getLogger("WdTransaction").w(e.getMessage(), e);
                        }
                    }
                }
            } else {
                return null;
            }
        } else {
            return null;
        }
        return maps;
    }


    /**
     * map params to string
     *
     * @param maps
     * @return
     */
    public static String map2Pair(SimpleArrayMap<String, String> maps) {
        // Returns null for a null or empty map. Keys are written as is and values are URL-encoded
        // as UTF-8, so {a="1 2", b="x"} gives "a=1+2&b=x". The "&" is added only once querys is
        // non-empty, and a pair whose encoding throws is left out.
        String querys = null;
        if (maps != null && maps.size() != 0) {
            querys = "";
            for (int i = 0; i < maps.size(); i++) {
                if (!TextUtils.isEmpty(querys)) {
                    querys += "&";
                }
                try {
                    querys += maps.keyAt(i) + "=" + URLEncoder.encode(maps.valueAt(i), "UTF-8");
                } catch (Exception e) {
                    //ignore
                }
            }
        }
        return querys;
    }

    /**
     * 路由到店铺详情页
     *
     * @param shopId
     */
    public static void NavToShopDetail(String shopId) {
        // Each app type has its own host for the shop page. shopId is appended unencoded, and app
        // types other than 0 to 3 open nothing.
        int appType = TransactionUtil.getAppType();
        if (appType == 0) {
            String url = "http://kd/shop_detail?shopId=" + shopId;
            Nav.from(WdTransaction.getInstance().getContext()).toUri(url);
        } else if (appType == 1) {
            String url = "http://wdb/shop_detail?shopId=" + shopId;
            Nav.from(WdTransaction.getInstance().getContext()).toUri(url);
        } else if (appType == 2) {
            String url = "http://bj/shop_detail?shopId=" + shopId;
            Nav.from(WdTransaction.getInstance().getContext()).toUri(url);
        } else if (appType == 3) {
            String url = "http://dg/shop_detail?shopId=" + shopId;
            Nav.from(WdTransaction.getInstance().getContext()).toUri(url);
        }
    }

    /**
     * 路由到商品详情页
     *
     * @param productId
     */
    public static void NavToProductDetail(String productId) {
        // App type 2 uses the goodsId parameter where the others use itemId.
        int appType = TransactionUtil.getAppType();
        if (appType == 0) {
            String url = "http://kd/goods_detail?itemId=" + productId;
            Nav.from(WdTransaction.getInstance().getContext()).toUri(url);
        } else if (appType == 1) {
            String url = "http://wdb/goods_detail?itemId=" + productId;
            Nav.from(WdTransaction.getInstance().getContext()).toUri(url);
        } else if (appType == 2) {
            String url = "http://bj/goods_detail?goodsId=" + productId;
            Nav.from(WdTransaction.getInstance().getContext()).toUri(url);
        } else if (appType == 3) {
            String url = "http://dg/goods_detail?itemId=" + productId;
            Nav.from(WdTransaction.getInstance().getContext()).toUri(url);
        }
    }

    public static void NavToProductDetail(String productId, String adsk, String spoor) {
        int appType = TransactionUtil.getAppType();
        // adsk and spoor are passed through withExtras rather than in the URL, so they are not
        // encoded.
        Bundle bundle = new Bundle();
        bundle.putString("adsk", adsk);
        bundle.putString("spoor", spoor);
        if (appType == 0) {
            String url = "http://kd/goods_detail?itemId=" + productId;
            Nav.from(WdTransaction.getInstance().getContext()).withExtras(bundle).toUri(url);
        } else if (appType == 1) {
            String url = "http://wdb/goods_detail?itemId=" + productId;
            Nav.from(WdTransaction.getInstance().getContext()).withExtras(bundle).toUri(url);
        } else if (appType == 2) {
            String url = "http://bj/goods_detail?goodsId=" + productId;
            Nav.from(WdTransaction.getInstance().getContext()).withExtras(bundle).toUri(url);
        } else if (appType == 3) {
            String url = "http://dg/goods_detail?itemId=" + productId;
            Nav.from(WdTransaction.getInstance().getContext()).withExtras(bundle).toUri(url);
        }
    }

    public static void NavToWebView(String url, Bundle bundle) {
        int appType = TransactionUtil.getAppType();

        // The whole target URL is encoded so that its own "?", "&" and "=" stay inside the single
        // url parameter instead of splitting the router's query.
        url = Uri.encode(url);
        // Only app types 0, 1 and 2 are handled. Type 0 uses the web_view path while the others
        // use webview, and a null bundle skips withExtras.
        if (appType == 0) {
            String navUrl = "http://kd/web_view?url=" + url;
            if (bundle == null) {
                Nav.from(WdTransaction.getInstance().getContext()).toUri(navUrl);
            } else {
                Nav.from(WdTransaction.getInstance().getContext()).withExtras(bundle).toUri(navUrl);
            }

        } else if (appType == 1) {
            String navUrl = "http://wdb/webview?url=" + url;
            if (bundle == null) {
                Nav.from(WdTransaction.getInstance().getContext()).toUri(navUrl);
            } else {
                Nav.from(WdTransaction.getInstance().getContext()).withExtras(bundle).toUri(navUrl);
            }

        } else if (appType == 2) {
            String navUrl = "http://bj/webview?url=" + url;
            if (bundle == null) {
                Nav.from(WdTransaction.getInstance().getContext()).toUri(navUrl);
            } else {
                Nav.from(WdTransaction.getInstance().getContext()).withExtras(bundle).toUri(navUrl);
            }

        }
    }

    /**
     * 前往支付方式选择页面
     */
    public static void NavToPayActivity(String url) {
        // Nothing opens unless the transaction singleton has a non-empty nav host, although the
        // URL built below does not use it. App type 0 routes to host vd, and types other than 0 to
        // 2 open nothing.
        if (!TextUtils.isEmpty(WdTransaction.getInstance().getNavHost())) {
            int appType = TransactionUtil.getAppType();
            if ((appType == 0)) {
                try {
                    // The pay URL is form-encoded as UTF-8 so it survives as one query value; an
                    // encoding failure is only printed and no navigation happens.
                    url = "http://vd/pay?url=" + URLEncoder.encode(url, "utf-8");
                    Nav.from(WdTransaction.getInstance().getContext()).toUri(url);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            } else if ((appType == 1)) {
                try {
                    url = "http://wdb/pay?url=" + URLEncoder.encode(url, "utf-8");
                    Nav.from(WdTransaction.getInstance().getContext()).toUri(url);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            } else if ((appType == 2)) {
                try {
                    url = "http://bj/pay?url=" + URLEncoder.encode(url, "utf-8");
                    Nav.from(WdTransaction.getInstance().getContext()).toUri(url);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    public static void jumpPayAgreement() {
        //打开h5协议界面
        String urlQualator = "https://h5.mall.example/m/buy/index/protocol.html";
        // Opens a fixed agreement page through the web view route with no extras.
        RouteUtils.NavToWebView(urlQualator, null);
    }


    public static Uri formatUTUrl(Uri url, String imagePaths) {
        // Replaces the literal imagePaths text inside the URL with a copy whose ASCII commas
        // become full-width commas: with imagePaths "a.jpg,b.jpg", the URL text "p=a.jpg,b.jpg"
        // becomes "p=a.jpg，b.jpg". If the URL does not contain imagePaths verbatim, the re-parsed
        // URI has the same text. A null URL or empty imagePaths returns the input.
        if (url != null && !TextUtils.isEmpty(imagePaths)) {
            String urlString = url.toString();
            String imagePathString = imagePaths.replace(",", "，");
            return Uri.parse(urlString.replace(imagePaths, imagePathString));
        }
        return url;
    }
}
