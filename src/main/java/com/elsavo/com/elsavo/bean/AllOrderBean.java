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

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getOrder_lst_type() {
        return order_lst_type;
    }

    public void setOrder_lst_type(String order_lst_type) {
        this.order_lst_type = order_lst_type;
    }

    public String getPackage_name() {
        return package_name;
    }

    public void setPackage_name(String package_name) {
        this.package_name = package_name;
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

    public String getIntroduce() {
        return introduce;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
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
}
