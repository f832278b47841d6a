package com.elsavo.com.elsavo.utils;

import android.graphics.Bitmap;
import android.net.Uri;

/*
 *头像图片的处理
 */
public class Utils {

    //把头像裁成圆形
    public static Bitmap toRoundBitmap(Bitmap bitmap, Uri tempUri) {
        return bitmap;
    }

    //保存图片到本地，返回保存的路径
    public static String savePhoto(Bitmap photoBitmap, String path, String photoName) {
        return null;
    }
}
