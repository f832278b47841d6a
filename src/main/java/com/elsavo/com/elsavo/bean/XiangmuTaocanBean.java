/*
 * Read-only project package: package_id, two project fields, name and introduction. Its empty
 * ProductsBean has the fields of GetActiveBean.ProductsBean, just as ShouyeTuijianDetailBean's
 * does.
 */
package com.elsavo.com.elsavo.bean;

/*
 *项目套餐的一行（Project/getType type=3、getStorePackage，Gson解析）
 */
public class XiangmuTaocanBean {
    private String package_id;
    private String project_one;
    private String project_two;
    private String package_name;
    private String introduce;

    public String getPackage_id() {
        return package_id;
    }

    public String getProject_one() {
        return project_one;
    }

    public String getProject_two() {
        return project_two;
    }

    public String getPackage_name() {
        return package_name;
    }

    public String getIntroduce() {
        return introduce;
    }

    /*
     *套餐（products）的一行，与活动的相同
     */
    public static class ProductsBean extends GetActiveBean.ProductsBean {
    }
}
