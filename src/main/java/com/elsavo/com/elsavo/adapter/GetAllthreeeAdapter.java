/*
 * Binds a list of order beans to five row layouts in a ListView, picking the layout from each
 * bean's status and order_lst_type strings. getItemViewType and getView apply the same tests, so a
 * recycled view handed back for a row carries the holder class that getView casts its tag to. Rows
 * with status "0" get pay and delete buttons: pay starts an unpaid-order activity chosen by
 * order_lst_type, and delete confirms in a dialog, posts the order id to the server, and opens
 * MainActivity on success. Other rows get logistics, confirm-receipt or evaluation buttons. Every
 * listener re-reads list at its bound position when clicked.
 */
package com.elsavo.com.elsavo.adapter;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.elsavo.com.elsavo.R;
import com.elsavo.com.elsavo.activaty.EvlActivity;
import com.elsavo.com.elsavo.activaty.FindWuLiuActivity;
import com.elsavo.com.elsavo.activaty.HdUnpaidActivity;
import com.elsavo.com.elsavo.activaty.MainActivity;
import com.elsavo.com.elsavo.activaty.ScUnpaidActivity;
import com.elsavo.com.elsavo.activaty.SyUnpaidActivity;
import com.elsavo.com.elsavo.activaty.TcUnpaidActivity;
import com.elsavo.com.elsavo.bean.GetAllBean;
import com.elsavo.com.elsavo.http.HttpClient;
import com.elsavo.com.elsavo.http.HttpResponseHandler;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

import okhttp3.FormBody;
import okhttp3.RequestBody;

/**
 * 全部订单的适配器
 */
public class GetAllthreeeAdapter extends BaseAdapter {
    /**
     * The same list object the caller passed in, read by index in every method, so the caller's
     * later changes to it are what getCount and getView see.
     */
    private List<GetAllBean> list;
    /**
     * Used to inflate row layouts and dialogs, build intents, start activities and show toasts, so
     * it must be able to start activities.
     */
    private Context context;
    /**
     * Shared image loader that fetches each row's pictures into its ImageViews. getView calls init
     * on it with a default configuration before displaying images.
     */
    private ImageLoader loader;
    /**
     * Display options passed unchanged to every displayImage call.
     */
    private DisplayImageOptions options;
    /**
     * Holds the delete-confirmation dialog most recently shown by any row. The confirm and cancel
     * listeners dismiss whatever this field holds when they are clicked.
     */
    Dialog dialog;
    /**
     * Compared against a bean's status. Only rows whose status equals it get the pay and delete
     * layouts, and a null status falls to the other branch because equals is called on the
     * constant.
     */
    private static final String TYPE_STATUS = "0";
    /**
     * Order list type for shop goods.
     */
    private static final String TYPE_SHANGCHENG = "3";
    /**
     * Compared against order_lst_type. It picks the package layouts in both the status "0" branch
     * and the other branch.
     */
    private static final String TYPE_TAOCAN = "1";

    /**
     * Stores the four arguments as given. The list must not be null, because getCount calls size
     * on it.
     */
    public GetAllthreeeAdapter(List<GetAllBean> list, Context context, ImageLoader loader, DisplayImageOptions options) {
        this.list = list;
        this.context = context;
        this.loader = loader;
        this.options = options;
    }

    /**
     * Returns the list size, so one row is shown per bean and an empty list shows no rows.
     */
    @Override
    public int getCount() {
        return list.size();
    }

    /**
     * Returns the bean itself. An index outside the list throws from List.get.
     */
    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    /**
     * Uses the position as the id, so ids are not stable once the list is reordered.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Must cover every value getItemViewType can return, which is 0 through 4. A larger return
     * value would make ListView reject the type.
     */
    @Override
    public int getViewTypeCount() {
        return 5;
    }

    @Override
    public int getItemViewType(int position) {
        // One view type per row layout, chosen by the same tests as getView.
        GetAllBean bean = list.get(position);
        // Status "0" gives type 0 for a package order and type 1 for any other order_lst_type.
        // Example: status "0" with type "3" gives 1.
        if (TYPE_STATUS.equals(bean.getStatus())) return TYPE_TAOCAN.equals(bean.getOrder_lst_type()) ? 0 : 1;
        // For any status other than "0": type "3" gives 2, type "1" gives 3, and anything else,
        // including null, gives 4. Example: status "2" with type "1" gives 3, the paid-package
        // layout.
        return TYPE_SHANGCHENG.equals(bean.getOrder_lst_type()) ? 2 : TYPE_TAOCAN.equals(bean.getOrder_lst_type()) ? 3 : 4;
    }

    /**
     * Picks one of five branches from the same two fields as getItemViewType. Each branch inflates
     * its layout and holder only when convertView is null, then rebinds texts, images and click
     * listeners for this position. Because listeners are set again on every bind, a recycled view
     * never keeps a listener that points at the position it showed before.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The whole bind runs inside this try. Any exception thrown while binding a row is only
        // printed, and convertView is returned in whatever state it had reached.
        try {
            // 待付款
            if (TYPE_STATUS.equals(list.get(position).getStatus())) {
                // Unpaid package orders use the two-image package layout with pay and delete
                // buttons, matching view type 0.
                if (TYPE_TAOCAN.equals(list.get(position).getOrder_lst_type())) {
                    MyHolder holder;
                    // The holder stored as the tag here is read back as a MyHolder when a view of
                    // this view type is passed in for reuse.
                    if (convertView == null) {
                        holder = new MyHolder();
                        convertView = View.inflate(context, R.layout.fragment_gr_dd_tz, null);
                        holder.iv_sy_items_xmtc_left = (ImageView) convertView.findViewById(R.id.iv_sy_items_xmtc_left);
                        holder.iv_sy_items_xmtc_center = (ImageView) convertView.findViewById(R.id.iv_sy_items_xmtc_center);
                        holder.btn_pay = (Button) convertView.findViewById(R.id.btn_pay);
                        holder.btn_del = (Button) convertView.findViewById(R.id.btn_del);
                        holder.tv_gr_dd_tz_name = (TextView) convertView.findViewById(R.id.tv_gr_dd_tz_name);
                        holder.tv_gr_dd_tz_gx = (TextView) convertView.findViewById(R.id.tv_gr_dd_tz_gx);
                        holder.tv_gr_dd_tz_num = (TextView) convertView.findViewById(R.id.tv_gr_dd_tz_num);
                        holder.tv_gr_dd_tz_totalpc = (TextView) convertView.findViewById(R.id.tv_gr_dd_tz_totalpc);
                        convertView.setTag(holder);
                        // Scales the new row's views with the AutoUtils layout helper once, at
                        // inflation. Recycled rows are already scaled.
                        AutoUtils.autoSize(convertView);
                    } else {
                        holder = (MyHolder) convertView.getTag();
                    }
                    // Each image address is a fixed project-image upload path joined with the
                    // bean's file name. A null name is appended as the text "null" by string
                    // concatenation.
                    loader.displayImage("http://www.app-server.example/Public/Uploads/ProjectImg/" + list.get(position).getProject_one(), holder.iv_sy_items_xmtc_left, options);
                    loader.displayImage("http://www.app-server.example/Public/Uploads/ProjectImg/" + list.get(position).getProject_two(), holder.iv_sy_items_xmtc_center, options);
                    // The unpaid package row shows a fixed one-item count, while the paid package
                    // row below shows the order's num.
                    holder.tv_gr_dd_tz_num.setText("共1件");
                    holder.tv_gr_dd_tz_name.setText(list.get(position).getProduct_name());
                    holder.tv_gr_dd_tz_gx.setText("功效" + list.get(position).getIntroduce());
                    holder.tv_gr_dd_tz_totalpc.setText("应支付:   ¥" + list.get(position).getTotal_price());
                    loader.init(ImageLoaderConfiguration.createDefault(context));

                    // 去支付
                    holder.btn_pay.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(context, TcUnpaidActivity.class);
                            intent.putExtra("package_id", list.get(position).getPackage_id());
                            intent.putExtra("project_one", list.get(position).getProject_one().toString());
                            intent.putExtra("store", list.get(position).getStore());
                            intent.putExtra("order_time", list.get(position).getOrder_time());
                            intent.putExtra("tec_id", list.get(position).getTec_id());
                            intent.putExtra("name", list.get(position).getName());
                            intent.putExtra("phone_number", list.get(position).getPhone_number());
                            intent.putExtra("num", list.get(position).getNum());
                            intent.putExtra("part_name", list.get(position).getPart_name());
                            intent.putExtra("part_number", list.get(position).getPart_number());
                            intent.putExtra("id", list.get(position).getId());
                            intent.putExtra("total_price", list.get(position).getTotal_price());
                            context.startActivity(intent);
                        }
                    });
                    // 删除数据
                    holder.btn_del.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //自定义一个delete_dialog.
                            View view = LayoutInflater.from(context).inflate(R.layout.delete_dialog, null);
                            AlertDialog.Builder builder = new AlertDialog.Builder(context);
                            builder.setView(view).create();
                            // builder.show builds and shows a new dialog, so the create call on
                            // the line above does not produce the dialog that is stored here.
                            dialog = builder.show();
                            Button btn_queding = (Button) view.findViewById(R.id.btn_queding);
                            Button btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
                            btn_queding.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Dismisses the dialog first, so it closes even when the
                                    // request below throws.
                                    dialog.dismiss();
                                    try {
                                        // A null order id makes toString throw here. The catch
                                        // below prints it and no request is sent.
                                        String order_id = list.get(position).getOrder_id().toString();
                                        RequestBody requestBody = new FormBody.Builder()
                                                .add("id", order_id)
                                                .build();
                                        // Posts a form with a single field, "id", holding the
                                        // order id. The response is handled only in onSuccess.
                                        HttpClient.post("https://www.app-server.example/Api/Order/delOrder", requestBody, new HttpResponseHandler() {
                                            @Override
                                            public void onSuccess(String result) {
                                                // The response body is parsed as a JSON object, and
                                                // status and msg are read as strings.
                                                JSONObject jsonObject = JSON.parseObject(result);
                                                String status = jsonObject.getString("status");
                                                String msg = jsonObject.getString("msg");
                                                // Only status "1" counts as deleted. It shows the
                                                // server's message and starts MainActivity. This
                                                // adapter never removes the bean from list itself,
                                                // and any other status does nothing on screen.
                                                if (status.equals("1")) {
                                                    Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                                                    Intent intent = new Intent(context, MainActivity.class);
                                                    context.startActivity(intent);
                                                }
                                            }
                                        });
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                            // Cancel only closes the dialog, and no request is made.
                            btn_cancel.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            });
                        }
                    });
                } else {
                    // Non-package unpaid orders (view type 1) share one layout, and the
                    // order_lst_type tests below choose which bean fields fill it.
                    OtherMyHolder otherMyHolder;
                    if (convertView == null) {
                        otherMyHolder = new OtherMyHolder();
                        convertView = View.inflate(context, R.layout.fragment_gr_dd_qzf, null);
                        otherMyHolder.iv_reserve = (ImageView) convertView.findViewById(R.id.iv_reserve);
                        otherMyHolder.btn_pay = (Button) convertView.findViewById(R.id.btn_pay);
                        otherMyHolder.btn_del = (Button) convertView.findViewById(R.id.btn_del);
                        otherMyHolder.tv_gopay_price = (TextView) convertView.findViewById(R.id.tv_gopay_price);
                        otherMyHolder.tv_gopay_name = (TextView) convertView.findViewById(R.id.tv_gopay_name);
                        otherMyHolder.tv_gopay_num = (TextView) convertView.findViewById(R.id.tv_gopay_num);
                        convertView.setTag(otherMyHolder);
                        AutoUtils.autoSize(convertView);
                    } else {
                        otherMyHolder = (OtherMyHolder) convertView.getTag();
                    }
                    //2为活动 3为商城
                    // The strike bit is cleared on every bind, so only a shop row's market price,
                    // shown next to the shop price, is crossed out; other paint flags are kept.
                    otherMyHolder.tv_gopay_price.setPaintFlags(otherMyHolder.tv_gopay_price.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
                    // For shop goods, tv_gopay_num holds the shop price and tv_gopay_price the
                    // market price, which is then struck through. Example: shop price 80 and
                    // market price 100 show "￥80" and a crossed-out "￥100".
                    if (TYPE_SHANGCHENG.equals(list.get(position).getOrder_lst_type())) {
                        otherMyHolder.tv_gopay_name.setText(list.get(position).getGoods_name());
                        otherMyHolder.tv_gopay_num.setText("￥" + list.get(position).getShop_price());
                        otherMyHolder.tv_gopay_price.setText("￥" + list.get(position).getMarket_price());
                        otherMyHolder.tv_gopay_price.setPaintFlags(otherMyHolder.tv_gopay_price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

                        loader.init(ImageLoaderConfiguration.createDefault(context));
                        loader.displayImage("http://www.app-server.example/Public/Uploads/GoodsImg/" + list.get(position).getGoods_small_img(), otherMyHolder.iv_reserve, options);
                    } else if ("2".equals(list.get(position).getOrder_lst_type())) {
                        otherMyHolder.tv_gopay_name.setText(list.get(position).getProduct_name());
                        otherMyHolder.tv_gopay_num.setText(list.get(position).getNum() + "人参加");
                        otherMyHolder.tv_gopay_price.setText("¥" + list.get(position).getTotal_price());
                        loader.init(ImageLoaderConfiguration.createDefault(context));
                        loader.displayImage("http://www.app-server.example/Public/Uploads/ActiveImg/" + list.get(position).getSmall_img(), otherMyHolder.iv_reserve, options);
                    } else if ("0".equals(list.get(position).getOrder_lst_type())) {
                        otherMyHolder.tv_gopay_name.setText(list.get(position).getProduct_name());
                        otherMyHolder.tv_gopay_num.setText(list.get(position).getNum() + "人参加");
                        otherMyHolder.tv_gopay_price.setText("¥" + list.get(position).getTotal_price());
                        loader.init(ImageLoaderConfiguration.createDefault(context));
                        loader.displayImage("http://www.app-server.example/Public/Uploads/ProjectImg/" + list.get(position).getSmall_img(), otherMyHolder.iv_reserve, options);
                    }


                    // Picks the unpaid screen by order_lst_type: ScUnpaidActivity for shop goods,
                    // HdUnpaidActivity for "2" and SyUnpaidActivity for "0". Any other type does
                    // nothing on click.
                    otherMyHolder.btn_pay.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            if (TYPE_SHANGCHENG.equals(list.get(position).getOrder_lst_type())) {
                                Intent intent = new Intent(context, ScUnpaidActivity.class);
                                intent.putExtra("goods_small_img", list.get(position).getGoods_small_img());
                                intent.putExtra("goods_name", list.get(position).getGoods_name());
                                intent.putExtra("total_price", list.get(position).getTotal_price());
                                intent.putExtra("market_price", list.get(position).getMarket_price());
                                intent.putExtra("shop_price", list.get(position).getShop_price());
                                intent.putExtra("goods_type", list.get(position).getGoods_type());
                                intent.putExtra("name", list.get(position).getName());
                                intent.putExtra("mobile", list.get(position).getMobile());
                                intent.putExtra("address", list.get(position).getAddress());
                                intent.putExtra("goods_id", list.get(position).getGoods_id());
                                // goods_name and shop_price are put a second time with the same
                                // values. The later put replaces the earlier one under the same
                                // key, so the extras are unchanged.
                                intent.putExtra("goods_name", list.get(position).getGoods_name());
                                intent.putExtra("shop_price", list.get(position).getShop_price());
                                intent.putExtra("goods_count", list.get(position).getGoods_count());
                                intent.putExtra("id", list.get(position).getId());
                                context.startActivity(intent);
                            } else if ("2".equals(list.get(position).getOrder_lst_type())) {
                                Intent intent = new Intent(context, HdUnpaidActivity.class);
                                intent.putExtra("active_id", list.get(position).getActive_id());
                                intent.putExtra("small_img", list.get(position).getSmall_img());
                                intent.putExtra("order_time", list.get(position).getOrder_time());
                                intent.putExtra("num", list.get(position).getNum());
                                intent.putExtra("name", list.get(position).getName());
                                intent.putExtra("part_name", list.get(position).getPart_name());
                                intent.putExtra("part_number", list.get(position).getPart_number());
                                intent.putExtra("store", list.get(position).getStore());
                                intent.putExtra("id", list.get(position).getId());
                                intent.putExtra("total_price", list.get(position).getTotal_price());
                                intent.putExtra("phone_number", list.get(position).getPhone_number());
                                context.startActivity(intent);
                            } else if ("0".equals(list.get(position).getOrder_lst_type())) {
                                Intent intent = new Intent(context, SyUnpaidActivity.class);
                                intent.putExtra("pro_id", list.get(position).getPro_id());
                                intent.putExtra("small_img", list.get(position).getSmall_img());
                                intent.putExtra("total_price", list.get(position).getTotal_price());
                                intent.putExtra("store", list.get(position).getStore());
                                intent.putExtra("order_time", list.get(position).getOrder_time());
                                intent.putExtra("tec_id", list.get(position).getTec_id());
                                intent.putExtra("name", list.get(position).getName());
                                intent.putExtra("phone_number", list.get(position).getPhone_number());
                                intent.putExtra("num", list.get(position).getNum());
                                intent.putExtra("part_name", list.get(position).getPart_name());
                                intent.putExtra("part_number", list.get(position).getPart_number());
                                // The bean's id is sent under the key "products_id" for this
                                // screen, where the other screens use "id".
                                intent.putExtra("products_id", list.get(position).getId());
                                context.startActivity(intent);
                            }
                        }
                    });

                    // 删除数据
                    otherMyHolder.btn_del.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //自定义一个delete_dialog.
                            View view = LayoutInflater.from(context).inflate(R.layout.delete_dialog, null);
                            AlertDialog.Builder builder = new AlertDialog.Builder(context);
                            builder.setView(view).create();
                            dialog = builder.show();
                            Button btn_queding = (Button) view.findViewById(R.id.btn_queding);
                            Button btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
                            btn_queding.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                    try {
                                        // As in the package row, a null order id throws inside the
                                        // try, is printed, and no request is sent.
                                        String order_id = list.get(position).getOrder_id().toString();
                                        RequestBody requestBody = new FormBody.Builder()
                                                .add("id", order_id)
                                                .build();
                                        HttpClient.post("https://www.app-server.example/Api/Order/delOrder", requestBody, new HttpResponseHandler() {
                                            @Override
                                            public void onSuccess(String result) {
                                                JSONObject jsonObject = JSON.parseObject(result);
                                                String status = jsonObject.getString("status");
                                                String msg = jsonObject.getString("msg");
                                                // Only status "1" shows the server's message and
                                                // starts MainActivity. Any other status is ignored
                                                // silently.
                                                if (status.equals("1")) {
                                                    Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                                                    Intent intent = new Intent(context, MainActivity.class);
                                                    context.startActivity(intent);
                                                }
                                            }
                                        });
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                            btn_cancel.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            });
                        }
                    });
                }
            } else {
//        全部订单里待收货的适配器
                if (TYPE_SHANGCHENG.equals(list.get(position).getOrder_lst_type())) {
                    // Shop orders outside status "0" use the receipt layout with logistics and
                    // confirm-receipt buttons, view type 2.
                    final ScUnpaidMyHolder scUnpaidMyHolder;
                    if (convertView == null) {
                        scUnpaidMyHolder = new ScUnpaidMyHolder();
                        convertView = View.inflate(context, R.layout.fragment_gr_dd_qesh, null);
                        scUnpaidMyHolder.iv_mydd_img = (ImageView) convertView.findViewById(R.id.iv_mydd_img);
                        scUnpaidMyHolder.btn_ckwl = (Button) convertView.findViewById(R.id.btn_ckwl);
                        scUnpaidMyHolder.btn_qrsh = (Button) convertView.findViewById(R.id.btn_qrsh);
                        scUnpaidMyHolder.tv_mydd_sh_newprice = (TextView) convertView.findViewById(R.id.tv_mydd_sh_newprice);
                        scUnpaidMyHolder.tv_mydd_sh_name = (TextView) convertView.findViewById(R.id.tv_mydd_sh_name);
                        scUnpaidMyHolder.tv_mydd_sh_old = (TextView) convertView.findViewById(R.id.tv_mydd_sh_old);
                        scUnpaidMyHolder.tv_mydd_sh_gg = (TextView) convertView.findViewById(R.id.tv_mydd_sh_gg);
                        convertView.setTag(scUnpaidMyHolder);
                        AutoUtils.autoSize(convertView);
                    } else {
                        scUnpaidMyHolder = (ScUnpaidMyHolder) convertView.getTag();
                    }
                    // init runs again on every bind, before the goods image from the goods upload
                    // path is displayed.
                    loader.init(ImageLoaderConfiguration.createDefault(context));
                    loader.displayImage("http://www.app-server.example/Public/Uploads/GoodsImg/" + list.get(position).getGoods_small_img(), scUnpaidMyHolder.iv_mydd_img, options);
                    scUnpaidMyHolder.tv_mydd_sh_name.setText(list.get(position).getGoods_name());
                    // The goods type text fills the specification field. Market and shop prices
                    // are both shown with the same currency sign, and the market price is not
                    // struck through in this layout.
                    scUnpaidMyHolder.tv_mydd_sh_gg.setText(list.get(position).getGoods_type());
                    scUnpaidMyHolder.tv_mydd_sh_old.setText("￥" + list.get(position).getMarket_price());
                    scUnpaidMyHolder.tv_mydd_sh_newprice.setText("￥" + list.get(position).getShop_price());
                    // Opens FindWuLiuActivity with only the order id as the "order_id" extra.
                    scUnpaidMyHolder.btn_ckwl.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(context, FindWuLiuActivity.class);
                            intent.putExtra("order_id", list.get(position).getOrder_id());
                            context.startActivity(intent);
                        }
                    });
                    // Sends the order id under the field name "order_id" to the receipt endpoint,
                    // while the delete requests use "id". No confirmation dialog is shown first.
                    scUnpaidMyHolder.btn_qrsh.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            String order_id = list.get(position).getOrder_id();
                            RequestBody requestBody = new FormBody.Builder()
                                    .add("order_id", order_id)
                                    .build();
                            HttpClient.post("https://www.app-server.example/Api/Order/receipt", requestBody, new HttpResponseHandler() {
                                @Override
                                public void onSuccess(String result) {
                                    JSONObject jsonObject = JSON.parseObject(result);
                                    String status = jsonObject.getString("status");
                                    String msg = jsonObject.getString("msg");
                                    // Only after the server confirms receipt with status "1" is
                                    // the evaluation screen opened for this order. Any other status
                                    // shows the server's message.
                                    if (status.equals("1")) {
                                        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                                        Intent intent = new Intent(context, EvlActivity.class);
                                        // The evaluation screen gets the bean's id and order id
                                        // separately, plus comment_type set to the order_lst_type,
                                        // which is "3" in this branch.
                                        intent.putExtra("id", list.get(position).getId());
                                        intent.putExtra("order_id", list.get(position).getOrder_id());
                                        intent.putExtra("tec_id", list.get(position).getTec_id());
                                        intent.putExtra("comment_type", list.get(position).getOrder_lst_type());
                                        intent.putExtra("goods_small_img", list.get(position).getGoods_small_img());
                                        intent.putExtra("goods_name", list.get(position).getGoods_name());
                                        intent.putExtra("total_price", list.get(position).getTotal_price());
                                        intent.putExtra("num", list.get(position).getNum());
                                        intent.putExtra("order_time", list.get(position).getOrder_time());
                                        context.startActivity(intent);
                                    } else {
                                        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                        }
                    });
                }
                else if (TYPE_TAOCAN.equals(list.get(position).getOrder_lst_type())) {
                    TaoCanHolder taoCanHolder;
                    if (convertView == null) {
                        taoCanHolder = new TaoCanHolder();
                        convertView = View.inflate(context, R.layout.fragment_gr_dd_tc, null);
                        taoCanHolder.iv_sy_items_xmtc_left = (ImageView) convertView.findViewById(R.id.iv_sy_items_xmtc_left);
                        taoCanHolder.iv_sy_items_xmtc_center = (ImageView) convertView.findViewById(R.id.iv_sy_items_xmtc_center);
                        taoCanHolder.btn_paid = (Button) convertView.findViewById(R.id.btn_paid);
                        taoCanHolder.btn_evl = (Button) convertView.findViewById(R.id.btn_evl);
                        taoCanHolder.tv_gr_dd_tz_name = (TextView) convertView.findViewById(R.id.tv_gr_dd_tz_name);
                        taoCanHolder.tv_gr_dd_tz_gx = (TextView) convertView.findViewById(R.id.tv_gr_dd_tz_gx);
                        taoCanHolder.tv_gr_dd_tz_num = (TextView) convertView.findViewById(R.id.tv_gr_dd_tz_num);
                        taoCanHolder.tv_gr_dd_tz_totalpc = (TextView) convertView.findViewById(R.id.tv_gr_dd_tz_totalpc);
                        convertView.setTag(taoCanHolder);
                        AutoUtils.autoSize(convertView);
                    } else {
                        taoCanHolder = (TaoCanHolder) convertView.getTag();
                    }

                    // Both package images come from the project-image upload path, with the same
                    // name handling as the unpaid package row.
                    loader.init(ImageLoaderConfiguration.createDefault(context));
                    loader.displayImage("http://www.app-server.example/Public/Uploads/ProjectImg/" + list.get(position).getProject_one(), taoCanHolder.iv_sy_items_xmtc_left, options);
                    loader.displayImage("http://www.app-server.example/Public/Uploads/ProjectImg/" + list.get(position).getProject_two(), taoCanHolder.iv_sy_items_xmtc_center, options);
                    // The count shown is this order's own num. The unpaid package row always shows
                    // one item.
                    taoCanHolder.tv_gr_dd_tz_num.setText("共" + list.get(position).getNum() + "件");
                    // The name here comes from goods_name, while the unpaid package row uses
                    // product_name for the same text view.
                    taoCanHolder.tv_gr_dd_tz_name.setText(list.get(position).getGoods_name());
                    taoCanHolder.tv_gr_dd_tz_gx.setText("功效" + list.get(position).getIntroduce());
                    taoCanHolder.tv_gr_dd_tz_totalpc.setText("应支付:   ¥" + list.get(position).getTotal_price());

                    // Both the "id" and "order_id" extras carry the order id here, and the image
                    // extra is the API path joined with project_one instead of a loaded picture.
                    taoCanHolder.btn_evl.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(context, EvlActivity.class);
                            intent.putExtra("id", list.get(position).getOrder_id());
                            intent.putExtra("order_id", list.get(position).getOrder_id());
                            intent.putExtra("tec_id", list.get(position).getTec_id());
                            intent.putExtra("comment_type", list.get(position).getOrder_lst_type());
                            intent.putExtra("project_one", "http://www.app-server.example/Api/" + list.get(position).getProject_one());
                            intent.putExtra("package_name", list.get(position).getProduct_name());
                            intent.putExtra("total_price", list.get(position).getTotal_price());
                            intent.putExtra("num", list.get(position).getNum());
                            intent.putExtra("order_time", list.get(position).getOrder_time());
                            context.startActivity(intent);
                        }
                    });
                } else {
                    // Every remaining order (view type 4) uses the completed-order layout. Only
                    // types "0" and "2" are filled in below.
                    final OtherHolder otherHolder;
                    //订单里已完成的适配器
                    if (convertView == null) {
                        otherHolder = new OtherHolder();
                        convertView = View.inflate(context, R.layout.fragment_gr_dd_ywc, null);
                        otherHolder.iv_reservee = (ImageView) convertView.findViewById(R.id.iv_reservee);
                        otherHolder.btn_paidd = (Button) convertView.findViewById(R.id.btn_paidd);
                        otherHolder.btn_evll = (Button) convertView.findViewById(R.id.btn_evll);
                        otherHolder.tv_gopay_namee = (TextView) convertView.findViewById(R.id.tv_gopay_namee);
                        otherHolder.tv_gopay_nums = (TextView) convertView.findViewById(R.id.tv_gopay_nums);
                        otherHolder.tv_gopay_prices = (TextView) convertView.findViewById(R.id.tv_gopay_prices);
                        convertView.setTag(otherHolder);
                        AutoUtils.autoSize(convertView);
                    } else {
                        otherHolder = (OtherHolder) convertView.getTag();
                    }


                    // Type "0" loads the picture from the project-image path and activity type "2"
                    // from the activity-image path. Both show the bean's name, the num count with
                    // the participants text, and the total price.
                    if ("0".equals(list.get(position).getOrder_lst_type())) {
                        loader.init(ImageLoaderConfiguration.createDefault(context));
                        loader.displayImage("http://www.app-server.example/Public/Uploads/ProjectImg/" + list.get(position).getSmall_img(), otherHolder.iv_reservee, options);
                        otherHolder.tv_gopay_namee.setText(list.get(position).getName());
                        otherHolder.tv_gopay_nums.setText(list.get(position).getNum() + "人参加");
                        otherHolder.tv_gopay_prices.setText("¥" + list.get(position).getTotal_price());
                    } else if ("2".equals(list.get(position).getOrder_lst_type())) {
                        loader.init(ImageLoaderConfiguration.createDefault(context));
                        loader.displayImage("http://www.app-server.example/Public/Uploads/ActiveImg/" + list.get(position).getSmall_img(), otherHolder.iv_reservee, options);
                        otherHolder.tv_gopay_namee.setText(list.get(position).getName());
                        otherHolder.tv_gopay_nums.setText(list.get(position).getNum() + "人参加");
                        otherHolder.tv_gopay_prices.setText("¥" + list.get(position).getTotal_price());
                    }

                    // Opens EvlActivity with the order id, the id, tec_id and comment_type as the
                    // order_lst_type. small_img is sent as the API path joined with the file name.
                    otherHolder.btn_evll.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(context, EvlActivity.class);
                            intent.putExtra("order_id", list.get(position).getOrder_id());
                            intent.putExtra("id", list.get(position).getId());
                            intent.putExtra("tec_id", list.get(position).getTec_id());
                            intent.putExtra("comment_type", list.get(position).getOrder_lst_type());
                            intent.putExtra("small_img", "http://www.app-server.example/Api/" + list.get(position).getSmall_img());
                            intent.putExtra("pro_name", list.get(position).getPro_name());
                            intent.putExtra("total_price", list.get(position).getTotal_price());
                            intent.putExtra("num", list.get(position).getNum());
                            intent.putExtra("order_time", list.get(position).getOrder_time());
                            context.startActivity(intent);
                        }
                    });
                }
            }
        } catch (Exception e) {
            // Only the stack trace is printed. The row keeps whatever binding it reached before
            // the exception.
            e.printStackTrace();
        }
        // Returns the inflated or recycled view. ListView reuses it for later rows of the same
        // view type.
        return convertView;
    }

    /**
     * Holds the views of the completed-order layout, view type 4, stored as that row's tag.
     */
    public class OtherHolder {
        ImageView iv_reservee;
        Button btn_paidd;
        Button btn_evll;
        TextView tv_gopay_namee;
        TextView tv_gopay_nums;
        TextView tv_gopay_prices;
    }

    /**
     * Holds the views of the paid-package layout, view type 3, stored as that row's tag.
     */
    public class TaoCanHolder {
        TextView tv_gr_dd_tz_name;
        TextView tv_gr_dd_tz_gx;
        TextView tv_gr_dd_tz_num;
        TextView tv_gr_dd_tz_totalpc;
        ImageView iv_sy_items_xmtc_left;
        ImageView iv_sy_items_xmtc_center;
        Button btn_paid;
        Button btn_evl;
    }

    /**
     * Holds the views of the unpaid-package layout, view type 0. getView casts the tag to this
     * class only for rows of that type.
     */
    public class MyHolder {
        TextView tv_gr_dd_tz_name;
        TextView tv_gr_dd_tz_gx;
        TextView tv_gr_dd_tz_num;
        TextView tv_gr_dd_tz_totalpc;
        ImageView iv_sy_items_xmtc_left;
        ImageView iv_sy_items_xmtc_center;
        Button btn_pay;
        Button btn_del;
    }

    /**
     * Holds the views of the shared unpaid layout, view type 1, used for shop, activity and type
     * "0" orders.
     */
    public class OtherMyHolder {
        ImageView iv_reserve;
        Button btn_pay, btn_del;
        TextView tv_gopay_name;
        TextView tv_gopay_price;
        TextView tv_gopay_num;
    }

    /**
     * Holds the views of the shop receipt layout, view type 2, including the logistics and
     * confirm-receipt buttons.
     */
    public class ScUnpaidMyHolder {
        ImageView iv_mydd_img;
        Button btn_ckwl, btn_qrsh;
        TextView tv_mydd_sh_newprice;
        TextView tv_mydd_sh_name;
        TextView tv_mydd_sh_gg;
        TextView tv_mydd_sh_old;
    }
}
