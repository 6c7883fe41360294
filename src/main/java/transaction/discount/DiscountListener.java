package transaction.discount;

import com.jalnelix.transaction.vap.buy.model.BaseDiscount;

/**
 * 优惠券/店铺优惠/积分支付等业务引擎 与 优惠券/店铺优惠/积分支付弹窗、确认订单的交互监听器
 */

public interface DiscountListener {

    /**
     * 确认订单页面优惠券被选中回调方法
     *
     * @param baseDiscount 选中的优惠券
     */
    void onDiscountSelected(BaseDiscount baseDiscount);

    /**
     * 确认订单页面优惠券被选中回调方法(带辅助信息)
     *
     * @param baseDiscount 选中的优惠券
     * @param tag          辅助信息
     */
    void onDiscountSelectedWithTag(BaseDiscount baseDiscount, String tag);

}
