/*
 * SQLite helper over address.db, reached through getInstance, which keeps a single instance built
 * on the application context. The region table is created the first time the database opens.
 * hasRegion reports whether any rows exist, and saveRegion writes a list in one transaction,
 * replacing rows that have the same id. landDivideServeice checks hasRegion before saveRegion, so
 * the data is normally written once.
 */
package com.elsavo.com.elsavo.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.elsavo.com.elsavo.bean.AddressInfo;

import java.util.List;

/*
 *省市区数据库：region 表，每行一个地区（id、名称、上级地区 id，省的上级为 "0"）
 */
public class AddressDB extends SQLiteOpenHelper {

    /**
     * One instance shared by all callers; it is created under the synchronized getInstance.
     */
    private static AddressDB addressDB;

    private AddressDB(Context context) {
        super(context, "address.db", null, 1);
    }

    public synchronized static AddressDB getInstance(Context context) {
        if (addressDB == null) {
            // Uses the application context so the long-lived instance does not keep an Activity
            // alive.
            addressDB = new AddressDB(context.getApplicationContext());
        }
        return addressDB;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table region (id text primary key, name text, parent_id text)");
    }

    /**
     * The version stays at 1; if the constructor's version is raised, the table is left as it is
     * unless this method changes it.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** 地区表里是否已有数据 */
    public boolean hasRegion() {
        Cursor cursor = getReadableDatabase().rawQuery("select count(*) from region", null);
        try {
            // count(*) always yields one row; a count of 0 gives false.
            return cursor.moveToFirst() && cursor.getInt(0) > 0;
        } finally {
            cursor.close();
        }
    }

    /** 存入地区列表 */
    public void saveRegion(List<AddressInfo> list) {
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            for (AddressInfo info : list) {
                ContentValues values = new ContentValues();
                values.put("id", info.getId());
                values.put("name", info.getName());
                values.put("parent_id", info.getParent_id());
                // With CONFLICT_REPLACE on the id primary key, saving the same id twice keeps the
                // later name and parent_id instead of failing.
                db.insertWithOnConflict("region", null, values, SQLiteDatabase.CONFLICT_REPLACE);
            }
            // Reached only if every insert succeeded. If an exception skips it, endTransaction
            // rolls back and nothing from the list is kept.
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }
}
