/*
 * Holds shared image-loading setup: the library's singleton loader and two option sets built with
 * identical settings. Both show the same placeholder while loading, for empty URIs and on failure,
 * cache in memory and on disk, respect EXIF orientation, and decode with RGB_565, which uses two
 * bytes per pixel instead of four.
 */
package com.elsavo.com.elsavo.utils;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.elsavo.com.elsavo.R;

public class ImageUtils {
    /**
     * Set when the class loads, so every user of ImageUtils shares this single loader instance.
     */
    public static com.nostra13.universalimageloader.core.ImageLoader loader= com.nostra13.universalimageloader.core.ImageLoader.getInstance();
    //初始化加载图片的方式
    public static DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.mipmap.yi_f)
            .showImageForEmptyUri(R.mipmap.yi_f)
            .showImageOnFail(R.mipmap.yi_f)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .considerExifParams(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .displayer(new RoundedBitmapDisplayer(48))//设置圆角
            .displayer(new FadeInBitmapDisplayer(100))//设置淡入时长
            .build();
    //初始化加载图片的方式
    public static DisplayImageOptions options_headimg = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.mipmap.yi_f)
            .showImageForEmptyUri(R.mipmap.yi_f)
            .showImageOnFail(R.mipmap.yi_f)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .considerExifParams(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .displayer(new RoundedBitmapDisplayer(48))//设置圆角
            .displayer(new FadeInBitmapDisplayer(100))//设置淡入时长
            .build();
}
