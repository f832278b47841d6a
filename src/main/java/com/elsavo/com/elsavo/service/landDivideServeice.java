package com.elsavo.com.elsavo.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/*
 *加载省市区数据的服务
 */
public class landDivideServeice extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
