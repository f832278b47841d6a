/*
 * One comment row plus count and avg. Every field can be set, but only id, user_comment,
 * user_name, user_img, count and avg have getters, so the other fields can be filled in but cannot
 * be read through this class.
 */
package com.elsavo.com.elsavo.bean;

/*
 *评价的一行（Comment/getComment）
 */
public class GetCommentBean {
    private String comment_id;
    private String id;
    private String user_id;
    private String user_comment;
    private String comment_point;
    private String comment_type;
    /**
     * Setter only, so a display built on this class cannot read the anonymity flag from it.
     */
    private String is_anonymous;
    /**
     * user_name and user_nickname are separate fields, and only user_name can be read back.
     */
    private String user_name;
    private String user_nickname;
    private String user_img;
    /**
     * count and avg use the same key names as in ShouyeTuijianDetailBean and are strings, so a
     * value such as "4.5" has to be parsed before numeric use, and parsing null throws.
     */
    private String count;
    private String avg;

    public void setComment_id(String comment_id) {
        this.comment_id = comment_id;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getUser_comment() {
        return user_comment;
    }

    public void setUser_comment(String user_comment) {
        this.user_comment = user_comment;
    }

    public void setComment_point(String comment_point) {
        this.comment_point = comment_point;
    }

    public void setComment_type(String comment_type) {
        this.comment_type = comment_type;
    }

    public void setIs_anonymous(String is_anonymous) {
        this.is_anonymous = is_anonymous;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public void setUser_nickname(String user_nickname) {
        this.user_nickname = user_nickname;
    }

    public String getUser_img() {
        return user_img;
    }

    public void setUser_img(String user_img) {
        this.user_img = user_img;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getAvg() {
        return avg;
    }

    public void setAvg(String avg) {
        this.avg = avg;
    }
}
