/*
 * Feeds a list of ShouyeTuijianBean recommendations to cells that hold a single image. Each image
 * is loaded from the ProjectImg base plus the bean's big image name. getView reuses the cell's
 * tagged MyHolder when it is given a recycled view. On every call it also records the parent and
 * the returned view in fields. Errors while binding are printed, and the cell is still returned.
 */
package com.elsavo.com.elsavo.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.elsavo.com.elsavo.R;
import com.elsavo.com.elsavo.bean.ShouyeTuijianBean;
import com.elsavo.com.elsavo.utils.ImageUtils;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

public class TuiJianAdapter extends BaseAdapter {

	/**
	 * The last parent; held by this adapter only, so it goes with the screen that owns it.
	 */
	private ViewGroup parent_m;
	private List<ShouyeTuijianBean> list;
	private Context context;

	private ImageLoader loader = ImageUtils.loader;
	private DisplayImageOptions options = ImageUtils.options;
	/**
	 * Like parent_m; holds the last view returned by getView.
	 */
	private View convertView_m;

	/**
	 * This constructor does not set a loader or options, so the ImageUtils ones from the field
	 * initializers stay in use.
	 */
	public TuiJianAdapter(List<ShouyeTuijianBean> list, Context context) {

		this.list = list;
		this.context = context;

	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		MyHolder holder = new MyHolder();

		// This is set before the try, so it is updated even when binding fails.
		parent_m = parent;
		try {

			if (convertView == null) {

				convertView = View.inflate(context,
						R.layout.fragment_sy_items_tj, null);

				holder.iv_tj = (ImageView) convertView
						.findViewById(R.id.iv_sy_items_tj);

				convertView.setTag(holder);

				// Scaling is applied only to a newly inflated cell.
				AutoUtils.autoSize(convertView);

			} else {

				holder = (MyHolder) convertView.getTag();

			}

			loader.init(ImageLoaderConfiguration.createDefault(context));

			loader.displayImage(
					"http://www.shop-host.example/Public/Uploads/ProjectImg/" + list.get(position).getBig_img(),
					holder.iv_tj, options);

		} catch (Exception e) {
			e.printStackTrace();
		}

		// This also sits outside the try, so it holds the returned view even when binding that
		// view failed.
		convertView_m = convertView;

		return convertView;
	}

	public class MyHolder {
		ImageView iv_tj;
	}
}
