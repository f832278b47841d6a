/*
 * Stand-in for Umeng's share SDK: the image a share carries.
 */
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {

    public UMImage(Context context, int resId) {
    }
}
