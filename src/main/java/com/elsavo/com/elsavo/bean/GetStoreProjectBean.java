package com.elsavo.com.elsavo.bean;

/*
 *基本项目的一行（Project/getType type=2、getStoreProject，Gson解析）
 */
public class GetStoreProjectBean {
    private String pro_id;
    private String img;
    private String suggest;
    private String time;
    private String for_people;
    private String save_price;
    private String price;
    private String total_price;
    private String stores;

    public String getPro_id() {
        return pro_id;
    }

    public void setPro_id(String pro_id) {
        this.pro_id = pro_id;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getSuggest() {
        return suggest;
    }

    public void setSuggest(String suggest) {
        this.suggest = suggest;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getFor_people() {
        return for_people;
    }

    public void setFor_people(String for_people) {
        this.for_people = for_people;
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

    public String getTotal_price() {
        return total_price;
    }

    public void setTotal_price(String total_price) {
        this.total_price = total_price;
    }

    public String getStores() {
        return stores;
    }

    public void setStores(String stores) {
        this.stores = stores;
    }
}
