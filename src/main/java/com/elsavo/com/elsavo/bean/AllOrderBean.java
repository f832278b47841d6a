/*
 * Read-only package-order row: it has getters but no setters, so only a parser that writes private
 * fields directly can fill it. Prices, counts and times all stay strings, so callers parse them
 * before doing arithmetic and check for null first.
 */
package com.elsavo.com.elsavo.bean;

/*
 *套餐订单的一行
 */
public class AllOrderBean {
    private String order_id;
    private String order_lst_type;
    private String package_name;
    private String project_one;
    private String project_two;
    private String introduce;
    private String total_price;
    private String num;
    private String order_time;

    public String getOrder_id() {
        return order_id;
    }

    public String getOrder_lst_type() {
        return order_lst_type;
    }

    public String getPackage_name() {
        return package_name;
    }

    public String getProject_one() {
        return project_one;
    }

    public String getProject_two() {
        return project_two;
    }

    public String getIntroduce() {
        return introduce;
    }

    public String getTotal_price() {
        return total_price;
    }

    public String getNum() {
        return num;
    }

    public String getOrder_time() {
        return order_time;
    }
}
