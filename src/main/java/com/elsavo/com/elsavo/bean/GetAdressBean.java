/*
 * One saved delivery address. user_id and is_default can be set but have no getters, so code
 * reading an address through this class gets only id, name, mobile and address.
 */
package com.elsavo.com.elsavo.bean;

/*
 *收货地址的一行（Address/getAddress）
 */
public class GetAdressBean {
    private String id;
    private String user_id;
    private String mobile;
    private String name;
    private String address;
    /**
     * Held as a raw string; this class neither reads it back nor interprets it.
     */
    private String is_default;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setIs_default(String is_default) {
        this.is_default = is_default;
    }
}
