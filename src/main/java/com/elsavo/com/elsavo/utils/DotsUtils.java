/*
 * Creates one dot ImageView per image, adds each dot to the given LinearLayout and returns them in
 * order. Only the first dot starts selected.
 */
package com.elsavo.com.elsavo.utils;

import android.widget.ImageView;
import android.widget.LinearLayout;

import com.elsavo.com.elsavo.R;

/**
 * 初始化小圆点
 *
 * @param ll_dot     存圆点的容器
 * @param img_length 图片的数量
 */
public class DotsUtils {
    public static ImageView[] initDots(LinearLayout ll_dot, int img_length) {

        // The 12 by 12 size and the margins are raw pixel values. One params object is shared by
        // every dot.
        LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(12, 12);
        mParams.setMargins(7, 0, 8, 0);
        ImageView[] dots = new ImageView[img_length];

        for (int i = 0; i < img_length; i++) {
            ImageView dotView = new ImageView(MyApplication.getContext());
            dotView.setLayoutParams(mParams);
            dotView.setImageResource(R.drawable.dot_img);

            if (i == 0) {
                dotView.setSelected(true);
            } else {
                dotView.setSelected(false);
            }
            dots[i] = dotView;

            ll_dot.addView(dotView);

        }

        return dots;
    }

}
