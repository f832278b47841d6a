/*
 * On each start, fills AddressDB from the bundled region resource only while the table is empty,
 * then stops itself. readRegion reads the raw resource into a UTF-8 string, and fastjson parses it
 * into AddressInfo rows for saveRegion.
 */
package com.elsavo.com.elsavo.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.alibaba.fastjson.JSON;
import com.elsavo.com.elsavo.R;
import com.elsavo.com.elsavo.bean.AddressInfo;
import com.elsavo.com.elsavo.db.AddressDB;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/*
 *加载省市区数据的服务：把随应用带的 res/raw/region.json 读进 AddressDB。
 *MyAdressActivity 启动本服务后计时 1 秒，计时结束前新增地址提示“城市信息加载中”；
 *数据很小，本服务在主线程里一次读完，计时结束时已经写好
 */
public class landDivideServeice extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        AddressDB addressDB = AddressDB.getInstance(this);
        if (!addressDB.hasRegion()) {
            addressDB.saveRegion(JSON.parseArray(readRegion(), AddressInfo.class));
        }
        // stopSelf(startId) stops the service only if no newer start is pending; START_NOT_STICKY
        // keeps the system from restarting it after it is killed.
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    private String readRegion() {
        InputStream in = getResources().openRawResource(R.raw.region);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        try {
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            in.close();
            return out.toString("UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            // Returning an empty JSON array means parsing yields an empty list and nothing is
            // written, so hasRegion stays false and the next start tries again.
            return "[]";
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
