/*
 * Shows a list of GetStorePackageBean packages, with two project images, the package name and its
 * introduction in each row. getView inflates fragment_sy_items_xmtc only for new rows and stores
 * the four looked-up views in a MyHolder as the row's tag. It then rebinds every row from the bean
 * at its position. The loader and options are the ImageUtils ones set by the field initializers.
 * Exceptions during binding are printed, and the row is returned with whatever was bound before
 * the failure.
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
import com.elsavo.com.elsavo.bean.GetStorePackageBean;
import com.elsavo.com.elsavo.utils.ImageUtils;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

public class XiangmuStoreTCAdapter extends BaseAdapter {

	private List<GetStorePackageBean> list;
	private Context context;

	private ImageLoader loader = ImageUtils.loader;
	private DisplayImageOptions options = ImageUtils.options;

	public XiangmuStoreTCAdapter(List<GetStorePackageBean> list, Context context) {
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

		// This holder is only kept for a newly inflated row; a recycled row supplies its own from
		// the tag.
		MyHolder holder = new MyHolder();

		try {
			if (convertView == null) {

				convertView = View.inflate(context,
						R.layout.fragment_sy_items_xmtc, null);

				holder.iv_sy_items_xmtc_left = (ImageView) convertView
						.findViewById(R.id.iv_sy_items_xmtc_left);
				holder.iv_sy_items_xmtc_center = (ImageView) convertView
						.findViewById(R.id.iv_sy_items_xmtc_center);
				holder.tv_xmtc_gbt = (TextView) convertView
						.findViewById(R.id.tv_xmtc_gbt);
				holder.tv_xmtc_gx = (TextView) convertView
						.findViewById(R.id.tv_xmtc_gx);

				convertView.setTag(holder);

				// Scaling is applied once, on inflation, and is not repeated for recycled rows.
				AutoUtils.autoSize(convertView);

			} else {

				holder = (MyHolder) convertView.getTag();

			}

			loader.init(ImageLoaderConfiguration.createDefault(context));

			// The left image uses project_one and the centre image uses project_two, each appended
			// to the ProjectImg base. A null name is joined as the text "null".
			loader.displayImage(
					"http://www.shop-host.example/Public/Uploads/ProjectImg/" + list.get(position).getProject_one(),
					holder.iv_sy_items_xmtc_left, options);
			loader.displayImage(
					"http://www.shop-host.example/Public/Uploads/ProjectImg/" + list.get(position).getProject_two(),
					holder.iv_sy_items_xmtc_center, options);

			// Both texts are set straight from the bean with no parsing, so no number format can
			// fail at this step.
			holder.tv_xmtc_gbt.setText(list.get(position).getPackage_name());
			holder.tv_xmtc_gx.setText(list.get(position).getIntroduce());

		} catch (Exception e) {
			e.printStackTrace();
		}

		return convertView;
	}

	public class MyHolder {
		ImageView iv_sy_items_xmtc_left;
		ImageView iv_sy_items_xmtc_center;
		TextView tv_xmtc_gbt;
		TextView tv_xmtc_gx;
	}
}
