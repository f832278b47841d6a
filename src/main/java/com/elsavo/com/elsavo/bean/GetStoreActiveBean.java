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

    public void setImg(String img) {
        this.img = img;
    }

    public String getSpecial_day() {
        return special_day;
    }

    public void setSpecial_day(String special_day) {
        this.special_day = special_day;
    }

    public String getStores() {
        return stores;
    }

    public void setStores(String stores) {
        this.stores = stores;
    }

    public String getActive_explain() {
        return active_explain;
    }

    public void setActive_explain(String active_explain) {
        this.active_explain = active_explain;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getMarket_price() {
        return market_price;
    }

    public void setMarket_price(String market_price) {
        this.market_price = market_price;
    }
}
