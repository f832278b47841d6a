/*
 * Stand-in for the autolayout library (com.zhy:autolayout): autoSize scales a row's sizes, written in px for the
 * design size that the manifest's design_width/design_height meta-data name, to the screen (widths and text by the
 * width ratio, heights by the height ratio).
 */
package com.zhy.autolayout.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Caches the screen-to-design ratios on the first call and reuses them afterwards, then multiplies
 * in place each view's positive width and height, all margins, padding and text size, recursing
 * through every child; nothing marks a view as done, so calling twice scales twice.
 */
public class AutoUtils {

    private static float sx, sy;

    public static void autoSize(View view) {
        if (sx == 0) {
            Context context = view.getContext();
            try {
                Bundle meta = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                        PackageManager.GET_META_DATA).metaData;
                DisplayMetrics metrics = context.getResources().getDisplayMetrics();
                sx = (float) metrics.widthPixels / meta.getInt("design_width");
                sy = (float) metrics.heightPixels / meta.getInt("design_height");
            } catch (PackageManager.NameNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
        scale(view);
    }

    private static void scale(View view) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp != null) {
            if (lp.width > 0) lp.width = Math.round(lp.width * sx);
            if (lp.height > 0) lp.height = Math.round(lp.height * sy);
            if (lp instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams mp = (ViewGroup.MarginLayoutParams) lp;
                mp.setMargins(Math.round(mp.leftMargin * sx), Math.round(mp.topMargin * sy),
                        Math.round(mp.rightMargin * sx), Math.round(mp.bottomMargin * sy));
            }
        }
        view.setPadding(Math.round(view.getPaddingLeft() * sx), Math.round(view.getPaddingTop() * sy),
                Math.round(view.getPaddingRight() * sx), Math.round(view.getPaddingBottom() * sy));
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            text.setTextSize(TypedValue.COMPLEX_UNIT_PX, text.getTextSize() * sx);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                scale(group.getChildAt(i));
            }
        }
    }
}
