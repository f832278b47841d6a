/*
 * Pages a ViewPager through a caller-supplied list of ImageViews, one per page, without creating
 * any views itself. instantiateItem attaches the list's view to the container and returns that
 * same view as the page key, so isViewFromObject matches by identity and destroyItem can detach
 * it.
 */
package com.elsavo.com.elsavo.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

/*
 *下单页的商品图片
 */
public class ScViewpagerAdapter extends PagerAdapter {

    private List<ImageView> list;
    private Context context;

    public ScViewpagerAdapter(List<ImageView> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A view can have only one parent, so a page must be removed by destroyItem before the
        // pager adds it again.
        container.addView(list.get(position));
        return list.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
