/*
 * Read-only project detail with getters only. Its nested ProductsBean adds nothing to
 * GetActiveBean.ProductsBean, so package rows from a project and from an activity have the same
 * shape and can be shown by the same list code.
 */
package com.elsavo.com.elsavo.bean;

/*
 *项目详情（Project/getProject），套餐行见ProductsBean
 */
public class ShouyeTuijianDetailBean {
    private String pro_id;
    private String name;
    private String title;
    private String big_img;
    private String pic;
    private String save_price;
    private String price;
    private String total_price;
    /**
     * count and avg are strings, as in GetCommentBean; avg "4.5" needs Float.parseFloat before
     * numeric use, and null throws.
     */
    private String count;
    private String avg;
    /**
     * A string flag: compare it with equals, not ==.
     */
    private String is_recommend;

    public String getPro_id() {
        return pro_id;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public String getBig_img() {
        return big_img;
    }

    public String getPic() {
        return pic;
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

    public String getCount() {
        return count;
    }

    public String getAvg() {
        return avg;
    }

    public String getIs_recommend() {
        return is_recommend;
    }

    /*
     *套餐（products）的一行，与活动的相同
     */
    public static class ProductsBean extends GetActiveBean.ProductsBean {
    }
}
