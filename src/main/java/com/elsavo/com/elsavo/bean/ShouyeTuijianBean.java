/*
 * Plain holder for four string fields with getters and setters and no validation. Both price
 * fields are strings, so any arithmetic or comparison needs parsing first, and an unset field
 * stays null.
 */
package com.elsavo.com.elsavo.bean;

public class ShouyeTuijianBean {
    private String pro_id;
    private String big_img;
    private String save_price;
    private String price;

    public String getPro_id() {
        return pro_id;
    }

    public void setPro_id(String pro_id) {
        this.pro_id = pro_id;
    }

    public String getBig_img() {
        return big_img;
    }

    public void setBig_img(String big_img) {
        this.big_img = big_img;
    }

    public String getSave_price() {
        return save_price;
    }

    public void setSave_price(String save_price) {
        this.save_price = save_price;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
