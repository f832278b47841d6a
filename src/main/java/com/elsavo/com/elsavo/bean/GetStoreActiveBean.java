/*
 * Read-only store activity, with getters and no setters. It has the same six fields as
 * TypeTuijianBean under the same names, but no id; price and market_price stay strings.
 */
package com.elsavo.com.elsavo.bean;

/*
 *门店活动的一行（Active/getStoreActive）
 */
public class GetStoreActiveBean {
    private String img;
    private String special_day;
    private String stores;
    private String active_explain;
    private String price;
    private String market_price;

    public String getImg() {
        return img;
    }

    public String getSpecial_day() {
        return special_day;
    }

    public String getStores() {
        return stores;
    }

    public String getActive_explain() {
        return active_explain;
    }

    public String getPrice() {
        return price;
    }

    public String getMarket_price() {
        return market_price;
    }
}
