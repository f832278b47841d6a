/*
 * Binds ShouyeTuijianDetailBean project details to rows with two images, a name, three price
 * texts, a title, a satisfaction line and a review count. getView reuses a MyHolder tagged on the
 * row and fills the texts straight from the bean's strings. It derives a satisfaction percentage
 * from the average rating, and it links the review area to PingJiaActivity when the item has
 * reviews. Only NumberFormatException is caught, so any other failure during binding reaches the
 * caller.
 */
package com.elsavo.com.elsavo.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.elsavo.com.elsavo.R;
import com.elsavo.com.elsavo.activaty.PingJiaActivity;
import com.elsavo.com.elsavo.bean.ShouyeTuijianDetailBean;
import com.elsavo.com.elsavo.utils.ImageUtils;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

public class TuijianDetailsAdapter extends BaseAdapter {

	private List<ShouyeTuijianDetailBean> list;
	private Context context;

	private ImageLoader loader = ImageUtils.loader;
	private DisplayImageOptions options = ImageUtils.options;

	public TuijianDetailsAdapter(List<ShouyeTuijianDetailBean> list,
			Context context) {
		super();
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

		// The holder built here is swapped for the tagged one when the row is recycled.
		MyHolder holder = new MyHolder();

		try {
			if (convertView == null) {

				convertView = View.inflate(context,
						R.layout.fragment_sy_items_details_item, null);

				holder.iv_details_top = (ImageView) convertView
						.findViewById(R.id.iv_details_top);
				holder.iv_details_bottom = (ImageView) convertView
						.findViewById(R.id.iv_details_bottom);
				holder.tv_details_name = (TextView) convertView
						.findViewById(R.id.tv_details_name);
				holder.tv_details_new = (TextView) convertView
						.findViewById(R.id.tv_details_new);
				holder.tv_details_old = (TextView) convertView
						.findViewById(R.id.tv_details_old);
				holder.tv_details_price = (TextView) convertView
						.findViewById(R.id.tv_details_price);

				holder.tv_details_jj = (TextView) convertView
						.findViewById(R.id.tv_details_xmjj);
				holder.tv_details_yhdp = (TextView) convertView
						.findViewById(R.id.tv_details_yhdp);
				holder.tv_details_pingjia = (TextView) convertView
						.findViewById(R.id.tv_details_pingjia);
				holder.ll_pingjia_pj = (LinearLayout) convertView
						.findViewById(R.id.ll_pingjia_pj);

				convertView.setTag(holder);

				AutoUtils.autoSize(convertView);

			} else {

				holder = (MyHolder) convertView.getTag();

			}

			loader.init(ImageLoaderConfiguration.createDefault(context));

			// Both images use the ProjectImg base: the top image takes the big image name, and the
			// bottom image takes pic.
			loader.displayImage(
					"http://www.shop-host.example/Public/Uploads/ProjectImg/" + list.get(position).getBig_img(),
					holder.iv_details_top, options);

			loader.displayImage(
					"http://www.shop-host.example/Public/Uploads/ProjectImg/" + list.get(position).getPic(),
					holder.iv_details_bottom, options);

			holder.tv_details_name.setText(list.get(position).getName());
			// The three price strings are shown as they arrive, with no parsing or unit
			// conversion.
			holder.tv_details_new.setText(list.get(position).getSave_price());
			holder.tv_details_old.setText(list.get(position).getPrice());
			holder.tv_details_price.setText(list.get(position).getTotal_price());

			holder.tv_details_jj.setText(list.get(position).getTitle());

			// average rating (out of 5) as a percentage
			float satisfactionPercent = Float.parseFloat(list.get(position).getAvg()) * 20;
			// For example, an average of "4.5" gives 90.0, shown as 用户点评(90.0)%满意度. If the average
			// is not a number, the parse throws before either text or the listener is set, so a
			// recycled row keeps its previous values.
			final String commentCount = list.get(position).getCount();

			holder.tv_details_yhdp.setText("用户点评("+ satisfactionPercent + ")%满意度");
			holder.tv_details_pingjia.setText("评价共" + commentCount + "条");

			// The listener is only set when the item has reviews; otherwise it is cleared, so a
			// recycled view does not open another item's reviews.
			if(!commentCount.equals("0")){
				// The count is compared as text, so only exactly "0" means no reviews. A null
				// count throws NullPointerException, which the catch here does not handle.
				holder.ll_pingjia_pj.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// The list and position are read when the click happens, so the extras
						// come from the item at that position at that moment. The project id goes
						// in as "id" and the recommend flag as "comment_type".
						Intent intent = new Intent(context,PingJiaActivity.class);
						intent.putExtra("id", list.get(position).getPro_id());
						intent.putExtra("comment_type", list.get(position).getIs_recommend());
						context.startActivity(intent);
					}
				});
			} else {
				holder.ll_pingjia_pj.setOnClickListener(null);
			}
			
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}

		return convertView;
	}

	public class MyHolder {

		ImageView iv_details_top;
		ImageView iv_details_bottom;
		TextView tv_details_name;
		TextView tv_details_new;
		TextView tv_details_old;
		TextView tv_details_price;

		TextView tv_details_jj;
		TextView tv_details_yhdp;
		TextView tv_details_pingjia;

		LinearLayout ll_pingjia_pj;
	}
}
