/*
 * Pages through a list of image file names in a ViewPager. Each position gets a newly inflated
 * image page whose picture is loaded from the goods upload folder, and the page is added to the
 * container. Since instantiateItem returns the page view itself as its key, isViewFromObject
 * compares by identity and destroyItem removes that same view.
 */
package com.elsavo.com.elsavo.adapter;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.elsavo.com.elsavo.R;

import java.util.ArrayList;

public class ScDetailsPagerAdapter extends PagerAdapter {
    private ArrayList<String> list_tp;
    private ImageLoader loader;
    private DisplayImageOptions options;
    private Activity activity;

    public ScDetailsPagerAdapter(ArrayList<String> list_tp, ImageLoader loader, DisplayImageOptions options, Activity activity) {
        this.list_tp = list_tp;
        this.loader = loader;
        this.options = options;
        this.activity = activity;
    }

    @Override
    public int getCount() {
        // The page count equals the number of file names; the list must be non-null.
        return list_tp.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /**
     * 初始化条目
     *
     * @param container ViewPager
     * @param position  要初始化的条目索引
     * @return 初始化布局
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A new page view is inflated for each instantiation, and pages are not reused.
        View view = View.inflate(activity, R.layout.home_gg_item, null);
        ImageView imageview = (ImageView) view.findViewById(R.id.home_gg_iv);
        // The loader is initialised with a default configuration each time a page is built.
        loader.init(ImageLoaderConfiguration.createDefault(activity));
        try {
            //显示图片
            loader.displayImage("http://www.shop.example/Public/Uploads/GoodsImg/" + list_tp.get(position), imageview,
                    options);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The page is added to the container before it is returned, because the returned view is
        // also the key matched in isViewFromObject.
        container.addView(view);
        return view;

    }
}
