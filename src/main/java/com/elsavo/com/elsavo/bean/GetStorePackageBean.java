/*
 * Read-only store package with the same fields as XiangmuTaocanBean except package_id, so a row
 * here carries no package id to pass on.
 */
package com.elsavo.com.elsavo.bean;

/*
 *门店套餐的一行
 */
public class GetStorePackageBean {
    private String project_one;
    private String project_two;
    private String package_name;
    private String introduce;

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
}
