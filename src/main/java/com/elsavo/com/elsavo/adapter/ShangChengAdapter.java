/*
 * Binds a list of GetgoodsBean goods to grid cells that show an image, a name and a price. getView
 * inflates fragment_sc_gv_item only for a new cell. It looks up the three views once, keeps them
 * in a MyHolder stored as the cell's tag, and takes that holder back from the tag when a cell is
 * recycled. The image loader and display options come from the ImageUtils field initializers. Any
 * exception while binding is printed, and the cell is returned as far as it was filled.
 */
package com.elsavo.com.elsavo.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.elsavo.com.elsavo.R;
import com.elsavo.com.elsavo.bean.GetgoodsBean;
import com.elsavo.com.elsavo.utils.ImageUtils;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

public class ShangChengAdapter extends BaseAdapter {

	private List<GetgoodsBean> list;
	private Context context;

	private ImageLoader loader = ImageUtils.loader;
	private DisplayImageOptions options = ImageUtils.options;

	public ShangChengAdapter(List<GetgoodsBean> list, Context context,
			ImageLoader loader, DisplayImageOptions options) {
		super();
		this.list = list;
		this.context = context;
	}

	@Override
	public int getCount() {
		// The caller's list is read directly rather than copied, so its current size is what the
		// view sees.
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are just positions, so an item's id changes if the list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// The fresh holder is only used for a newly inflated cell; for a recycled cell it is
		// replaced by the tagged one.
		MyHolder holder = new MyHolder();

		try {
			if (convertView == null) {

				convertView = View.inflate(context,
						R.layout.fragment_sc_gv_item, null);

				holder.iv_sc_gv = (ImageView) convertView
						.findViewById(R.id.iv_sc_gv);
				holder.tv_sc_gv_name = (TextView) convertView
						.findViewById(R.id.tv_sc_gv_name);
				holder.tv_sc_gv_price = (TextView) convertView
						.findViewById(R.id.tv_sc_gv_price);

				convertView.setTag(holder);

				// Scaling runs only on a newly inflated cell, because a recycled one was already
				// scaled.
				AutoUtils.autoSize(convertView);

			} else {

				holder = (MyHolder) convertView.getTag();

			}

			GetgoodsBean bean = list.get(position);

			loader.init(ImageLoaderConfiguration.createDefault(context));

			// The image URL is the fixed GoodsImg base followed by the bean's small image name.
			loader.displayImage("http://www.shop-host.example/Public/Uploads/GoodsImg/"
					+ bean.getGoods_small_img(), holder.iv_sc_gv, options);

			holder.tv_sc_gv_name.setText(bean.getGoods_name());

			// price is stored in cents; shown as whole yuan
			String price1 = Integer.parseInt(bean.getGoods_price()) / 100 + "";
			// Integer division drops the remainder, so a price of "1999" gives 19 and is shown as
			// ￥19. A null or non-numeric price throws NumberFormatException. The catch below
			// swallows it after the name is set, and the price view keeps its earlier text.
			holder.tv_sc_gv_price.setText("￥" + price1);

		} catch (Exception e) {
			e.printStackTrace();
		}

		return convertView;
	}

	public class MyHolder {
		ImageView iv_sc_gv;
		TextView tv_sc_gv_name;
		TextView tv_sc_gv_price;
	}
}
