/*
 * One coupon: its saving, rule text, validity window and three scope flags, all strings with
 * getters and setters.
 */
package com.elsavo.com.elsavo.bean;

/*
 *优惠券的一行（Coupon/getCoupon）
 */
public class GetCouponBean {
    private String coupon_id;
    /**
     * save_money and rule also appear in YouhuiBean under the same names.
     */
    private String save_money;
    private String rule;
    /**
     * The times are raw strings with no format fixed here; comparing them as strings orders them
     * correctly only for fixed-width formats such as yyyy-MM-dd, and otherwise they must be parsed
     * first.
     */
    private String start_time;
    private String end_time;
    /**
     * The three flags are strings, not booleans: test them with equals and treat null as unset.
     */
    private String is_active;
    private String is_project;
    private String is_shop;

    public String getCoupon_id() {
        return coupon_id;
    }

    public void setCoupon_id(String coupon_id) {
        this.coupon_id = coupon_id;
    }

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

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public String getIs_active() {
        return is_active;
    }

    public void setIs_active(String is_active) {
        this.is_active = is_active;
    }

    public String getIs_project() {
        return is_project;
    }

    public void setIs_project(String is_project) {
        this.is_project = is_project;
    }

    public String getIs_shop() {
        return is_shop;
    }

    public void setIs_shop(String is_shop) {
        this.is_shop = is_shop;
    }
}
