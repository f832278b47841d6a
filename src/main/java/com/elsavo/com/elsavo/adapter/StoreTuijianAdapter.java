/*
 * Binds GetStoreActiveBean activities to fragment_hd_items_yy rows that show an image, a day, a
 * store, an explanation, a current price and a struck-through market price. getView follows the
 * view-holder pattern: a newly inflated row has its views looked up into a MyHolder kept as the
 * row's tag, and a recycled row reuses that holder. The loader and options passed to the
 * constructor replace the ImageUtils field defaults and are the ones used for display. Each field
 * is bound by reading the item at the position again, and any failure is printed before the partly
 * bound row is returned.
 */
package com.elsavo.com.elsavo.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.elsavo.com.elsavo.R;
import com.elsavo.com.elsavo.bean.GetStoreActiveBean;
import com.elsavo.com.elsavo.utils.ImageUtils;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

public class StoreTuijianAdapter extends BaseAdapter {

	private List<GetStoreActiveBean> list;
	private Context context;

	private ImageLoader loader = ImageUtils.loader;
	private DisplayImageOptions options = ImageUtils.options;

	public StoreTuijianAdapter(List<GetStoreActiveBean> list,
			Context context, ImageLoader loader, DisplayImageOptions options) {

		super();
		this.list = list;
		this.context = context;
		// These overwrite the ImageUtils defaults from the field initializers. With a null loader,
		// every getView throws inside the try and only prints the error.
		this.loader = loader;
		this.options = options;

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

		// This holder is replaced by the tagged one whenever convertView is a recycled row.
		MyHolder holder = new MyHolder();

		try {
			if (convertView == null) {

				convertView = View.inflate(context,
						R.layout.fragment_hd_items_yy, null);

				holder.iv_hd_img = (ImageView) convertView
						.findViewById(R.id.iv_hd_img);
				holder.tv_hd_sj = (TextView) convertView
						.findViewById(R.id.tv_hd_sj);
				holder.tv_hd_store = (TextView) convertView
						.findViewById(R.id.tv_hd_store);
				holder.tv_hd_xzrs = (TextView) convertView
						.findViewById(R.id.tv_hd_xzrs);
				holder.tv_hd_yy = (TextView) convertView
						.findViewById(R.id.tv_hd_yy);

				holder.tv_hd_newprice = (TextView) convertView
						.findViewById(R.id.tv_hd_newprice);
				holder.tv_hd_oldprice = (TextView) convertView
						.findViewById(R.id.tv_hd_oldprice);

				convertView.setTag(holder);

				// Scaling runs only when the row is newly inflated, because a recycled row was
				// already scaled.
				AutoUtils.autoSize(convertView);

			} else {

				holder = (MyHolder) convertView.getTag();

			}

			loader.init(ImageLoaderConfiguration.createDefault(context));

			// The image URL is the ActiveImg base followed by the bean's image name.
			loader.displayImage("http://www.shop-host.example/Public/Uploads/ActiveImg/" + list.get(position).getImg(), holder.iv_hd_img,
					options);

			holder.tv_hd_sj.setText(list.get(position).getSpecial_day());

			holder.tv_hd_store.setText(list.get(position).getStores());

			holder.tv_hd_xzrs.setText(list.get(position).getActive_explain());

			// prices are stored in cents; shown as whole yuan
			String price1 = Integer.parseInt(list.get(position).getPrice())
					/ 100 + "";
			String market_price1 = Integer.parseInt(list.get(position)
					.getMarket_price()) / 100 + "";

			// For example, a price of "9900" and a market price of "12800" show as 99元起 and 128元.
			// Both parses run before either text is set, so one bad value leaves both price views
			// unchanged.
			holder.tv_hd_newprice.setText(price1 + "元起");
			holder.tv_hd_oldprice.setText(market_price1 + "元");

			// setFlags replaces the paint's whole flag set with just the strike-through flag. It
			// runs after the parses, so a row whose prices fail to parse is not struck through on
			// that call.
			holder.tv_hd_oldprice.getPaint().setFlags(
					Paint.STRIKE_THRU_TEXT_FLAG);

		} catch (Exception e) {
			e.printStackTrace();
		}

		return convertView;
	}

	public class MyHolder {
		ImageView iv_hd_img;
		TextView tv_hd_sj;
		TextView tv_hd_store;
		TextView tv_hd_xzrs;
		TextView tv_hd_yy;

		TextView tv_hd_newprice;
		TextView tv_hd_oldprice;
	}
}
