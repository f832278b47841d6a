/*
 * One shop item: id, name, small image, price and market price can be read. goods_img can be set
 * but has no getter, so code using this class can read only goods_small_img.
 */
package com.elsavo.com.elsavo.bean;

/*
 *商城商品的一行（Shop/getGoods）
 */
public class GetgoodsBean {
    private String goods_id;
    private String goods_name;
    private String goods_small_img;
    /**
     * Both prices are strings: parsing "129.00" and "99.00" and subtracting gives 30.0, and a null
     * or empty value throws on parsing.
     */
    private String goods_price;
    private String market_price;
    private String goods_img;

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public String getGoods_small_img() {
        return goods_small_img;
    }

    public void setGoods_small_img(String goods_small_img) {
        this.goods_small_img = goods_small_img;
    }

    public String getGoods_price() {
        return goods_price;
    }

    public void setGoods_price(String goods_price) {
        this.goods_price = goods_price;
    }

    public String getMarket_price() {
        return market_price;
    }

    public void setMarket_price(String market_price) {
        this.market_price = market_price;
    }

    public void setGoods_img(String goods_img) {
        this.goods_img = goods_img;
    }
}
