package com.elsavo.com.elsavo.db;

import android.content.Context;

/*
 *省市区数据库
 */
public class AddressDB {

    private static AddressDB addressDB;

    private AddressDB(Context context) {
    }

    public synchronized static AddressDB getInstance(Context context) {
        if (addressDB == null) {
            addressDB = new AddressDB(context);
        }
        return addressDB;
    }
}
