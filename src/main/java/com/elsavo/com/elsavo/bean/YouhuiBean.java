/*
 * save_money and rule have the same names and string type as in GetCouponBean; save_money must be
 * parsed before it is subtracted from a price.
 */
package com.elsavo.com.elsavo.bean;

/*
 *下单时可用的优惠券（Coupon/getDetailCoupon）
 */
public class YouhuiBean {
    private String save_money;
    private String rule;

    public String getSave_money() {
        return save_money;
    }

    public void setSave_money(String save_money) {
        this.save_money = save_money;
    }

    public String getRule() {
        return rule;
    }

    public void setRule(String rule) {
        this.rule = rule;
    }
}
