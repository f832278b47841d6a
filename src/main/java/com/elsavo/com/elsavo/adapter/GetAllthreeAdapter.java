/*
 * Supplies rows for a list of mixed orders and picks one of three row layouts per record by its
 * order_lst_type: "3" gets a shop-goods row, "1" a package row, and any other value a project row.
 * Each branch inflates its layout only when the recycled view is missing or carries another
 * branch's holder. It then caches the widgets in a holder tag, binds images and text from the
 * record and attaches button listeners. The shop row's confirm-receipt button posts the order id
 * to the server and opens EvlActivity only when the reply's status is "1". The other rows'
 * evaluate buttons open EvlActivity directly, and each row type passes its own set of extras.
 */
package com.elsavo.com.elsavo.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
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
import com.elsavo.com.elsavo.bean.GetAllBean;
import com.elsavo.com.elsavo.http.HttpClient;
import com.elsavo.com.elsavo.http.HttpResponseHandler;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

import okhttp3.FormBody;
import okhttp3.RequestBody;

public class GetAllthreeAdapter extends BaseAdapter {


    /**
     * These codes are compared with the record's order_lst_type. Because equals is called on the
     * constant, a null type falls through to the project branch instead of throwing.
     */
    private static final String TYPE_TAOCAN = "1";
    private static final String TYPE_SHANGCHENG = "3";

    /**
     * The list is read by index at bind time, at click time and when a server reply arrives, so
     * each listener sees the record at its position at the moment it runs.
     */
    private List<GetAllBean> list;
    private Context context;
    private ImageLoader loader;
    private DisplayImageOptions options;
    Dialog dialog;

    public GetAllthreeAdapter(List<GetAllBean> list, Context context, ImageLoader loader, DisplayImageOptions options) {
        this.list = list;
        this.context = context;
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
        // The position stands in as the id, so an id follows the index rather than the order
        // itself.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup view_parent) {
        // A type of "0", "2", any unknown code or null fails both tests below and reaches the
        // final project branch.
        try {
            if (TYPE_SHANGCHENG.equals(list.get(position).getOrder_lst_type())) {
                ScUnpaidMyHolder holder = new ScUnpaidMyHolder();
                // The instanceof check is what lets the layouts mix. A recycled view from a
                // package or project row carries a different holder type, and casting its tag
                // would throw. Such a view is not reused, and this layout is inflated fresh
                // instead.
                if (convertView == null || !(convertView.getTag() instanceof ScUnpaidMyHolder)) {
                    convertView = View.inflate(context, R.layout.fragment_gr_dd_qesh, null);
                    holder.iv_mydd_img = (ImageView) convertView.findViewById(R.id.iv_mydd_img);//商品图片
                    holder.btn_ckwl = (Button) convertView.findViewById(R.id.btn_ckwl);
                    holder.btn_qrsh = (Button) convertView.findViewById(R.id.btn_qrsh);
                    holder.tv_mydd_sh_newprice = (TextView) convertView.findViewById(R.id.tv_mydd_sh_newprice);//新价格
                    holder.tv_mydd_sh_name = (TextView) convertView.findViewById(R.id.tv_mydd_sh_name);//名字
                    holder.tv_mydd_sh_old = (TextView) convertView.findViewById(R.id.tv_mydd_sh_old);//旧价格
                    holder.tv_mydd_sh_gg = (TextView) convertView.findViewById(R.id.tv_mydd_sh_gg);//规格
                    convertView.setTag(holder);
                    AutoUtils.autoSize(convertView);
                } else {
                    // This branch is reached only when the tag already is this holder type, so the
                    // cast cannot fail.
                    holder = (ScUnpaidMyHolder) convertView.getTag();
                }
                //获取图片加载实例
                loader.init(ImageLoaderConfiguration.createDefault(context));
                //图片加载
                loader.displayImage("http://www.shop-server.example/Public/Uploads/GoodsImg/" + list.get(position).getGoods_small_img(), holder.iv_mydd_img, options);

                // Goods images come from the goods upload folder, unlike the other rows. Both
                // prices get a ￥ prefix, so a shop_price of 99 shows ￥99.
                holder.tv_mydd_sh_name.setText(list.get(position).getGoods_name());//名字
                holder.tv_mydd_sh_gg.setText(list.get(position).getGoods_type());//规格
                holder.tv_mydd_sh_old.setText("￥" + list.get(position).getMarket_price());//旧价格
                holder.tv_mydd_sh_newprice.setText("￥" + list.get(position).getShop_price());//新价格

                //查看物流
                holder.btn_ckwl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The logistics screen receives only order_id.
                        Intent intent = new Intent(context, FindWuLiuActivity.class);
                        intent.putExtra("order_id", list.get(position).getOrder_id());
                        context.startActivity(intent);
                    }
                });

                //确认收货
                holder.btn_qrsh.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The id is read when the button is pressed and sent as a single form
                        // field named order_id.
                        String order_id = list.get(position).getOrder_id();
                        RequestBody body = new FormBody.Builder()
                                .add("order_id", order_id)
                                .build();
                        // Only a status string of "1" counts as confirmed, and the server's msg is
                        // shown as a toast in both outcomes.
                        HttpClient.post("https://www.shop-server.example/Api/Order/receipt", body, new HttpResponseHandler() {
                            @Override
                            public void onSuccess(String response) {
                                JSONObject jsonObject = JSON.parseObject(response);
                                String status = jsonObject.getString("status");
                                String msg = jsonObject.getString("msg");
                                if (status.equals("1")) {
                                    Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();

                                    // On this path comment_type carries "3", alongside the
                                    // goods-specific extras goods_small_img and goods_name that
                                    // the other two rows do not send.
                                    Intent intent = new Intent(context, EvlActivity.class);
                                    // These values are read when the reply arrives, so if the list
                                    // changed while the request was pending, they come from
                                    // whatever record is now at this index.
                                    intent.putExtra("order_id", list.get(position).getOrder_id());
                                    intent.putExtra("id", list.get(position).getId());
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

            } else if (TYPE_TAOCAN.equals(list.get(position).getOrder_lst_type())) {
                // This binds like the single-type package adapter, except that the title and the
                // package_name extra come from getProduct_name and the extras add order_id, id and
                // tec_id.
                TaoCanMyHolder taoCanHolder = new TaoCanMyHolder();
                if (convertView == null || !(convertView.getTag() instanceof TaoCanMyHolder)) {
                    convertView = View.inflate(context, R.layout.fragment_gr_dd_tc, null);

                    //小图片
                    taoCanHolder.iv_sy_items_xmtc_left = (ImageView) convertView.findViewById(R.id.iv_sy_items_xmtc_left);
                    taoCanHolder.iv_sy_items_xmtc_center = (ImageView) convertView.findViewById(R.id.iv_sy_items_xmtc_center);

                    //待支付,已评价
                    taoCanHolder.btn_paid = (Button) convertView.findViewById(R.id.btn_paid);
                    taoCanHolder.btn_evl = (Button) convertView.findViewById(R.id.btn_evl);

                    taoCanHolder.tv_gr_dd_tz_name = (TextView) convertView.findViewById(R.id.tv_gr_dd_tz_name);//标题
                    taoCanHolder.tv_gr_dd_tz_gx = (TextView) convertView.findViewById(R.id.tv_gr_dd_tz_gx);//功效
                    taoCanHolder.tv_gr_dd_tz_num = (TextView) convertView.findViewById(R.id.tv_gr_dd_tz_num);//数量
                    taoCanHolder.tv_gr_dd_tz_totalpc = (TextView) convertView.findViewById(R.id.tv_gr_dd_tz_totalpc);//价格
                    convertView.setTag(taoCanHolder);

                    AutoUtils.autoSize(convertView);
                } else {
                    taoCanHolder = (TaoCanMyHolder) convertView.getTag();
                }
                //获取图片加载实例
                loader.init(ImageLoaderConfiguration.createDefault(context));
                //图片加载
                loader.displayImage("http://www.shop-server.example/Public/Uploads/UserImg/" + list.get(position).getProject_one(), taoCanHolder.iv_sy_items_xmtc_left, options);
                loader.displayImage("http://www.shop-server.example/Public/Uploads/UserImg/" + list.get(position).getProject_two(), taoCanHolder.iv_sy_items_xmtc_center, options);

                // A num of 2 reads 共2件, and the total is shown after the 应支付 label with a ¥ sign.
                taoCanHolder.tv_gr_dd_tz_num.setText("共" + list.get(position).getNum() + "件");//数量
                taoCanHolder.tv_gr_dd_tz_name.setText(list.get(position).getProduct_name());//标题
                taoCanHolder.tv_gr_dd_tz_gx.setText("功效" + list.get(position).getIntroduce());//功效
                taoCanHolder.tv_gr_dd_tz_totalpc.setText("应支付:   ¥" + list.get(position).getTotal_price());//应支付

                //评价跳转页面
                taoCanHolder.btn_evl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(context, EvlActivity.class);
                        intent.putExtra("order_id", list.get(position).getOrder_id());
                        intent.putExtra("id", list.get(position).getId());
                        intent.putExtra("tec_id", list.get(position).getTec_id());
                        intent.putExtra("comment_type", list.get(position).getOrder_lst_type());

                        // project_one is sent with the API base path as prefix, not the upload
                        // folder used to display it.
                        intent.putExtra("project_one", "http://www.shop-server.example/Api/" + list.get(position).getProject_one());
                        intent.putExtra("package_name", list.get(position).getProduct_name());
                        intent.putExtra("total_price", list.get(position).getTotal_price());

                        intent.putExtra("num", list.get(position).getNum());
                        intent.putExtra("order_time", list.get(position).getOrder_time());
                        context.startActivity(intent);
                    }
                });
            } else {
                // This branch covers every type other than "1" and "3", but only "0" and "2" get
                // their fields filled below.
                ProjectMyHolder projectHolder = new ProjectMyHolder();
                if (convertView == null || !(convertView.getTag() instanceof ProjectMyHolder)) {
                    convertView = View.inflate(context, R.layout.fragment_gr_dd_ywc, null);
                    projectHolder.iv_reservee = (ImageView) convertView.findViewById(R.id.iv_reservee);//项目图片
                    projectHolder.btn_paidd = (Button) convertView.findViewById(R.id.btn_paidd);//去支付
                    projectHolder.btn_evll = (Button) convertView.findViewById(R.id.btn_evll);//已评价
                    projectHolder.tv_gopay_namee = (TextView) convertView.findViewById(R.id.tv_gopay_namee);//产品名称
                    projectHolder.tv_gopay_nums = (TextView) convertView.findViewById(R.id.tv_gopay_nums);//参加人数
                    projectHolder.tv_gopay_prices = (TextView) convertView.findViewById(R.id.tv_gopay_prices);//产品价格
                    convertView.setTag(projectHolder);
                    AutoUtils.autoSize(convertView);
                } else {
                    projectHolder = (ProjectMyHolder) convertView.getTag();
                }

                //项目0
                if ("0".equals(list.get(position).getOrder_lst_type())) {
                    //获取图片加载实例
                    loader.init(ImageLoaderConfiguration.createDefault(context));
                    //图片加载
                    loader.displayImage("http://www.shop-server.example/Public/Uploads/ProjectImg/" + list.get(position).getSmall_img(), projectHolder.iv_reservee, options);
                    // "0" records load their picture from the project image folder and "2" records
                    // from the active image folder. The text is bound the same way for both; a num
                    // of 5, for example, shows 5人参加.
                    projectHolder.tv_gopay_namee.setText(list.get(position).getProduct_name());//产品名称
                    projectHolder.tv_gopay_nums.setText(list.get(position).getNum() + "人参加");//参加人数
                    projectHolder.tv_gopay_prices.setText("¥" + list.get(position).getTotal_price());//产品价格
                } else if ("2".equals(list.get(position).getOrder_lst_type())) {
                    //获取图片加载实例
                    loader.init(ImageLoaderConfiguration.createDefault(context));
                    //图片加载
                    loader.displayImage("http://www.shop-server.example/Public/Uploads/ActiveImg/" + list.get(position).getSmall_img(), projectHolder.iv_reservee, options);
                    projectHolder.tv_gopay_namee.setText(list.get(position).getProduct_name());//产品名称
                    projectHolder.tv_gopay_nums.setText(list.get(position).getNum() + "人参加");//参加人数
                    projectHolder.tv_gopay_prices.setText("¥" + list.get(position).getTotal_price());//产品价格
                }
                // For any other type no field is set, so a new row shows the layout's defaults and
                // a recycled one keeps the previous record's text and image. The evaluate button
                // is wired either way.
                projectHolder.btn_evll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(context, EvlActivity.class);
                        intent.putExtra("order_id", list.get(position).getOrder_id());
                        intent.putExtra("id", list.get(position).getId());
                        intent.putExtra("tec_id", list.get(position).getTec_id());
                        intent.putExtra("comment_type", list.get(position).getOrder_lst_type());

                        // The name extra comes from getPro_name, a different getter from the
                        // getProduct_name used for the displayed title.
                        intent.putExtra("small_img", "http://www.shop-server.example/Api/" + list.get(position).getSmall_img());
                        intent.putExtra("pro_name", list.get(position).getPro_name());
                        intent.putExtra("total_price", list.get(position).getTotal_price());

                        intent.putExtra("num", list.get(position).getNum());
                        intent.putExtra("order_time", list.get(position).getOrder_time());
                        context.startActivity(intent);
                    }
                });
            }
        } catch (Exception e) {
            // A failure anywhere in the chosen branch is only printed, and convertView is still
            // returned, possibly before its listeners were set.
            e.printStackTrace();
        }
        return convertView;
    }

    //商城
    public class ScUnpaidMyHolder {
        /**
         * The class of the tag also marks which layout a recycled view holds, which is what the
         * instanceof checks in getView rely on.
         */
        ImageView iv_mydd_img;
        Button btn_ckwl;
        Button btn_qrsh;
        TextView tv_mydd_sh_name;//名字
        TextView tv_mydd_sh_newprice;//新价格
        TextView tv_mydd_sh_old;//旧价格
        TextView tv_mydd_sh_gg;//规格
    }

    //套餐
    public class TaoCanMyHolder {

        /**
         * These are the package-row widgets, matched by the TaoCanMyHolder instanceof check in
         * getView.
         */
        ImageView iv_sy_items_xmtc_left;
        ImageView iv_sy_items_xmtc_center;
        Button btn_paid;//待支付
        Button btn_evl;//已评价
        TextView tv_gr_dd_tz_name;//标题
        TextView tv_gr_dd_tz_gx;//功效
        TextView tv_gr_dd_tz_num;//数量
        TextView tv_gr_dd_tz_totalpc;//价格
    }

    //项目(0,2)
    public class ProjectMyHolder {
        /**
         * This holder is shared by types "0" and "2" and by any unknown type that reaches the
         * final branch.
         */
        ImageView iv_reservee;
        Button btn_paidd;//去支付
        Button btn_evll;//已评价
        TextView tv_gopay_namee;//产品名称
        TextView tv_gopay_nums;//人数
        TextView tv_gopay_prices;
    }


}
