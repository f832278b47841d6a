/*
 * Read-only basic project, with getters only, so the parser must set private fields directly.
 * save_price, price and total_price stay strings and must be parsed before arithmetic. stores is
 * one string here, as it is in TypeTuijianBean, not a list.
 */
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

    public String getImg() {
        return img;
    }

    public String getSuggest() {
        return suggest;
    }

    public String getTime() {
        return time;
    }

    public String getFor_people() {
        return for_people;
    }

    public String getSave_price() {
        return save_price;
    }

    public String getPrice() {
        return price;
    }

    public String getTotal_price() {
        return total_price;
    }

    public String getStores() {
        return stores;
    }
}
