/*
 * Static accessors for the remote-call service interfaces: each asks the ThorManager singleton for
 * an implementation of one interface, whose methods callers then invoke. No state is kept here;
 * each call goes through ThorManager.getInstance(), so caching of the returned implementations is
 * left to ThorManager.
 */
package com.jalnelix.transaction.vap;

import com.jalnelix.android.lib.protocol.thor.ThorManager;
import com.jalnelix.transaction.vap.buy.BuyService;
import com.jalnelix.transaction.vap.cart.CartService;
import com.jalnelix.transaction.vap.commonserver.AresServerService;
import com.jalnelix.transaction.vap.commonserver.CommonServerService;
import com.jalnelix.transaction.vap.coupon.CouponService;
import com.jalnelix.transaction.vap.njord.WarlockService;
import com.jalnelix.transaction.vap.pay.PayService;
import com.jalnelix.transaction.vap.pluto.PlutoService;
import com.jalnelix.transaction.vap.promotion.PromotionService;

public class ThorService {
    /**
     * 购物车
     */
    public static CartService getCartThorServer(){
        return ThorManager.getInstance().getService(CartService.class);
    }
    /**
     * 促销
     */
    public static PromotionService getPromotionServer(){
        return ThorManager.getInstance().getService(PromotionService.class);
    }

    /**
     * 支付服务
     */
    public static PayService getPayThorServer(){
        return ThorManager.getInstance().getService(PayService.class);
    }

    public static PlutoService getPlutoThorServer(){
        return ThorManager.getInstance().getService(PlutoService.class);
    }

    /**
     * 卡券
     */
    public static CouponService getCouponThorServer(){
        return ThorManager.getInstance().getService(CouponService.class);
    }

    /**
     * Ares and the common server are separate interfaces in the same commonserver package, each
     * looked up by its own class.
     */
    public static AresServerService getAresThorServer(){
        return ThorManager.getInstance().getService(AresServerService.class);
    }

    public static CommonServerService getCommonThorServer(){
        return ThorManager.getInstance().getService(CommonServerService.class);
    }

    /**
     * 购买
     */
    public static BuyService getBuyThorServer() {
        return ThorManager.getInstance().getService(BuyService.class);
    }

    /**
     * Named without the Thor prefix, unlike the others, but it uses the same lookup.
     */
    public static WarlockService getWarlockService() {
        return ThorManager.getInstance().getService(WarlockService.class);
    }
}
