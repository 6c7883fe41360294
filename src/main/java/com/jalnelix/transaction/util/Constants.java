/*
 * Holds shared string and int constants for the transaction module: buyer type codes, intent and
 * dialog parameter keys, pay-method and dialog-type values, and fixed texts. Each of the four
 * buyer types has a matching channel, pay type and nav host constant under the same prefix. Most
 * values are strings, so they must be compared with equals, not ==.
 */
package com.jalnelix.transaction.util;

public class Constants {

    public static final String PAGE_NAME = "WDTransaction";

    public static final String EVENT_SKU_DIALOG_PAY_METHOD_CHANGE = "sku_pay_method_change";

    public static final String SP_ORDER_DISCOUNT_CODE = "sp_transaction_order_discount_code";

    /**
     * These four type codes are the consecutive ints 0 to 3. The channel, pay type and nav host
     * groups below reuse the same four prefixes.
     */
    public static final int FENVOLIN_TYPE = 0;
    public static final int QUALATOR_BUYER_TYPE = 1;
    public static final int BANJIA_TYPE = 2;
    public static final int HAIDAI_TYPE = 3;

    public static final String QUALATOR_BUYER_CHANNEL = "maijiaban";
    public static final String BANJIA_CHANNEL = "banjia";
    public static final String FENVOLIN_CHANNEL = "fenvolin";
    public static final String HAIDAI_CHANNEL = "quanqiugou";

    public static final String QUALATOR_BUYER_PAY_TYPE = "WDBPaySDKAndroid";
    public static final String BANJIA_PAY_TYPE = "paySDKAndroid";
    public static final String FENVOLIN_PAY_TYPE = "KDPaySDKAndroid";
    /**
     * This shares its value with FENVOLIN_PAY_TYPE, so the pay type alone cannot tell these two
     * types apart.
     */
    public static final String HAIDAI_PAY_TYPE = "KDPaySDKAndroid";

    public static final String KEY_SDK_V = "sdk_v";

    public static final String QUALATOR_BUYER_NAV_HOST = "wdb";
    public static final String BANJIA_NAV_HOST = "bj";
    public static final String FENVOLIN_NAV_HOST = "kd";
    public static final String HAIDAI_NAV_HOST = "dg";

    public static final String CART_SOURCE = "native";

    public static final String API_CREATE_ORDER = "createOrder";

    public static final String SDK_VERSION = "5.8.7";

    public static final String WD_TRADE_AGREEMENT_URL = "https://h5.shop.example/m/buy/index/protocol.html";

    public static final String DEGRADE = "1";

    public static final String ONLINE = "online";

    public static final String PRE = "pre";

    public static final String DAILY = "daily";

    /**
     * Despite its name, the value is the key "path", not an address.
     */
    public static final String WD_TRADE_PAY_HOME_URL = "path";

    /**
     * Key names, not values; "wfr" is also the value of WD_TRADE_SKU_DIALOG_WFR below.
     */
    public static final String WD_TRADE_ORDER_CONFIRM_ITEMS = "items";
    public static final String WD_TRADE_ORDER_CONFIRM_CHANNEL = "channel";
    public static final String WD_TRADE_ORDER_CONFIRM_WFR = "wfr";
    public static final String WD_TRADE_ORDER_CONFIRM_BIZ = "biz";
    public static final String WD_TRADE_ORDER_CONFIRM_SOURCE_ID = "source_id";

    /**
     * Pay-method values are the strings "1" and "2", not ints, so an int from elsewhere must be
     * converted before comparing.
     */
    public static final String PAY_METHOD_FULL_MONEY = "1";
    public static final String PAY_METHOD_WITH_POINT = "2";
    public static final String IS_CHOSEN = "is_chosen";


    public static final String WD_TRADE_ADDRESS_EDIT_SHOP_ID = "shopId";
    public static final String WD_TRADE_ADDRESS_EDIT_SHOW_MAP = "showMap";
    public static final String WD_TRADE_ADDRESS_EDIT_NEED_LOCATION = "needLocation";
    public static final String WD_TRADE_ADDRESS_EDIT_ID = "id";
    public static final String WD_TRADE_ADDRESS_EDIT_SELECT_ADDRESS_INFO = "selectAddressInfo";

    public static final String WD_TRADE_PAY_ORDER = "orders";

    //WDUT
    public static final int WD_UT_ITEM_EXPOSURE_EVENT_ID = 2201;

    //SKU
    public static final String WD_TRADE_SKU_DIALOG_SKUID = "skuid";
    public static final String WD_TRADE_SKU_DIALOG_TYPE = "type";
    public static final String WD_TRADE_SKU_DIALOG_WFR = "wfr";
    public static final String WD_TRADE_SKU_DIALOG_ITEM_ID = "item_id";
    public static final String WD_TRADE_SKU_DIALOG_HAS_INSTALLMENT = "has_sku_installment";
    public static final String WD_TRADE_SKU_DIALOG_HAS_SKU = "has_sku";
    public static final String WD_TRADE_SKU_DIALOG_IS_PERIOD_ITEM = "is_period_item";
    public static final String WD_TRADE_SKU_DIALOG_HAS_POINT_PRICE = "has_point_price";
    public static final String WD_TRADE_SKU_DIALOG_IS_MINIMUM_LIMIT = "is_minimum_limit";
    public static final String WD_TRADE_MINI_SKU_DIALOG_SKU_ID = "sku_id";

    /**
     * The amount in this hint is part of the fixed text and is not filled in from any item's
     * price.
     */
    public static final String POINT_ITEM_NOT_FIRST_ORDER_HINT = "仅首件享受积分价,超过部分按￥230.00/件计算";

    /**
     * Dialog types are the strings "0" to "3", one per mode. Every value is distinct, so each mode
     * can be identified by its string.
     */
    public static final String DIALOG_TYPE_CART_BUY = "0";
    public static final String DIALOG_TYPE_ADD_CART = "1";
    public static final String DIALOG_TYPE_CAN_GO_BUY = "2";
    public static final String DIALOG_TYPE_EDIT = "3";

    public static final int SPOOR_TRACK_TIME = 1000;

}
