/*
 * One order row as a flat set of 31 string fields covering the order, its project, activity,
 * package and goods, and the buyer's contact and address, each with a getter and setter. Any field
 * that is never set stays null, so callers check for null before use. Several field names match
 * those in the other beans, which lets values be carried across by name.
 */
package com.elsavo.com.elsavo.bean;

/*
 *订单的一行（Order/getAll、getUnpaid、getEvl）
 */
public class GetAllBean {
    /**
     * Both order_id and id are kept, and this class does not link them, so code that looks up or
     * acts on an order has to use the same one every time.
     */
    private String order_id;
    private String id;
    /**
     * Same name as in AllOrderBean; it is a raw string, so compare it with equals, not ==.
     */
    private String order_lst_type;
    /**
     * Raw status string for this order, separate from any response-level status such as
     * BaseResult's.
     */
    private String status;
    /**
     * Numbers arrive as strings: Double.parseDouble("12.50") * Integer.parseInt("2") gives 25.0,
     * and parsing null or an empty string throws.
     */
    private String total_price;
    private String num;
    private String order_time;
    private String tec_id;
    private String name;
    private String phone_number;
    private String part_name;
    private String part_number;
    private String store;
    /**
     * pro_id uses the same key name as in GetStoreProjectBean and ShouyeTuijianDetailBean.
     */
    private String pro_id;
    private String pro_name;
    private String active_id;
    private String small_img;
    private String product_name;
    private String introduce;
    /**
     * package_id, project_one, project_two and introduce have the same names as the fields of
     * XiangmuTaocanBean.
     */
    private String package_id;
    private String project_one;
    private String project_two;
    /**
     * goods_id, goods_name, goods_small_img and market_price have the same names as in
     * GetgoodsBean; the price there is named goods_price, here shop_price.
     */
    private String goods_id;
    private String goods_name;
    private String goods_small_img;
    private String goods_type;
    private String goods_count;
    private String shop_price;
    private String market_price;
    /**
     * mobile, name and address have the same names as the fields of GetAdressBean.
     */
    private String mobile;
    private String address;

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getOrder_lst_type() {
        return order_lst_type;
    }

    public void setOrder_lst_type(String order_lst_type) {
        this.order_lst_type = order_lst_type;
    }

    /**
     * Returns the raw value as it is; this class has no isSuccess-style check.
     */
    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTotal_price() {
        return total_price;
    }

    public void setTotal_price(String total_price) {
        this.total_price = total_price;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getOrder_time() {
        return order_time;
    }

    public void setOrder_time(String order_time) {
        this.order_time = order_time;
    }

    public String getTec_id() {
        return tec_id;
    }

    public void setTec_id(String tec_id) {
        this.tec_id = tec_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone_number() {
        return phone_number;
    }

    public void setPhone_number(String phone_number) {
        this.phone_number = phone_number;
    }

    public String getPart_name() {
        return part_name;
    }

    public void setPart_name(String part_name) {
        this.part_name = part_name;
    }

    public String getPart_number() {
        return part_number;
    }

    public void setPart_number(String part_number) {
        this.part_number = part_number;
    }

    public String getStore() {
        return store;
    }

    public void setStore(String store) {
        this.store = store;
    }

    public String getPro_id() {
        return pro_id;
    }

    public void setPro_id(String pro_id) {
        this.pro_id = pro_id;
    }

    public String getPro_name() {
        return pro_name;
    }

    public void setPro_name(String pro_name) {
        this.pro_name = pro_name;
    }

    public String getActive_id() {
        return active_id;
    }

    public void setActive_id(String active_id) {
        this.active_id = active_id;
    }

    public String getSmall_img() {
        return small_img;
    }

    public void setSmall_img(String small_img) {
        this.small_img = small_img;
    }

    public String getProduct_name() {
        return product_name;
    }

    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }

    public String getIntroduce() {
        return introduce;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public String getPackage_id() {
        return package_id;
    }

    public void setPackage_id(String package_id) {
        this.package_id = package_id;
    }

    public String getProject_one() {
        return project_one;
    }

    public void setProject_one(String project_one) {
        this.project_one = project_one;
    }

    public String getProject_two() {
        return project_two;
    }

    public void setProject_two(String project_two) {
        this.project_two = project_two;
    }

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

    public String getGoods_type() {
        return goods_type;
    }

    public void setGoods_type(String goods_type) {
        this.goods_type = goods_type;
    }

    public String getGoods_count() {
        return goods_count;
    }

    public void setGoods_count(String goods_count) {
        this.goods_count = goods_count;
    }

    public String getShop_price() {
        return shop_price;
    }

    public void setShop_price(String shop_price) {
        this.shop_price = shop_price;
    }

    public String getMarket_price() {
        return market_price;
    }

    public void setMarket_price(String market_price) {
        this.market_price = market_price;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
