/*
 * Plain holder for three strings, habby_id, habby_name and habby_img, each with a getter and
 * setter; nothing is validated, and an unset field stays null.
 */
package com.elsavo.com.elsavo.bean;

public class RegisterBean {
    private String habby_id;
    private String habby_name;
    private String habby_img;

    public String getHabby_id() {
        return habby_id;
    }

    public void setHabby_id(String habby_id) {
        this.habby_id = habby_id;
    }

    public String getHabby_name() {
        return habby_name;
    }

    public void setHabby_name(String habby_name) {
        this.habby_name = habby_name;
    }

    public String getHabby_img() {
        return habby_img;
    }

    public void setHabby_img(String habby_img) {
        this.habby_img = habby_img;
    }
}
