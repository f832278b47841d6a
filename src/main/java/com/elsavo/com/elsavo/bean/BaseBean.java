/*
 * Serializable response envelope of public fields: result flag, status, message, untyped data,
 * plus an optional amount, ids, url and order id.
 */
package com.elsavo.com.elsavo.bean;

import java.io.Serializable;

public class BaseBean implements Serializable {
    private static final long serialVersionUID = -2034838654151599403L;
    public boolean result;
    public int status;
    public String message;
    public Object data;
    public double minAmount;
    public int activityid;
    public int broadid;
    public String url;
    public String orderid;
}
