/*
 * Image helpers for a profile picture: one cuts the centered square of a bitmap into an
 * anti-aliased round image on a transparent background, the other writes a bitmap as a PNG file
 * into a directory and returns where it went. The two are independent and neither keeps state.
 */
package com.elsavo.com.elsavo.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/*
 *头像图片的处理
 */
public class Utils {

    //把头像裁成圆形
    public static Bitmap toRoundBitmap(Bitmap bitmap, Uri tempUri) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        //取中间的正方形
        int size = Math.min(width, height);
        // Centers the square on the longer side: a 300x200 image gives size 200, left 50, top 0.
        int left = (width - size) / 2;
        int top = (height - size) / 2;
        Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        // The filled circle is the mask: with SRC_IN set next, the bitmap lands only where this
        // circle already has alpha, which leaves the corners transparent.
        canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
        //只保留圆内的图片
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, new Rect(left, top, left + size, top + size), new Rect(0, 0, size, size), paint);
        return output;
    }

    //保存图片到本地，返回保存的路径
    public static String savePhoto(Bitmap photoBitmap, String path, String photoName) {
        String localPath = null;
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File photoFile = new File(path, photoName + ".png");
        FileOutputStream fileOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(photoFile);
            // The path is set only when compression reports success, so a false result returns
            // null just as an IOException does; on that exception the partial file is also
            // deleted.
            if (photoBitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream)) {
                fileOutputStream.flush();
                localPath = photoFile.getPath();
            }
        } catch (IOException e) {
            photoFile.delete();
            e.printStackTrace();
        } finally {
            try {
                if (fileOutputStream != null) {
                    fileOutputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return localPath;
    }
}
