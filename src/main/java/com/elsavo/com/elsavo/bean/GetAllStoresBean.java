/*
 * One store, as an id and a display name, both strings with plain getters and setters.
 */
package com.elsavo.com.elsavo.bean;

/*
 *门店列表的一行（Store/getAll）
 */
public class GetAllStoresBean {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
