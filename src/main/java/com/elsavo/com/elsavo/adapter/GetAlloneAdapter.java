/*
 * Binds a list of unpaid order beans to list rows, using one row layout for package orders (type
 * "1") and a shared layout for every other order type. getItemViewType and getView both test the
 * same type field, so a recycled row is always handed back with the holder class it was built
 * with. Each bind loads images through the supplied ImageLoader, fills the texts, and attaches
 * fresh click listeners that capture the row's position. The pay button opens a type-specific
 * activity with the order's fields as extras. The delete button asks for confirmation, posts the
 * order id to the server, and on status "1" shows the server message and starts MainActivity.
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
 * Holders are cached in each row's tag, so a row is inflated and looked up only once and is
 * rebound on every scroll.
 */
public class GetAlloneAdapter extends BaseAdapter {


    private Context context;
    /**
     * Held by reference and read on every call, so changes the caller makes to this list show on
     * the next rebind.
     */
    private List<GetAllBean>list;

    private ImageLoader loader;
    /**
     * Display options passed to every displayImage call in this adapter.
     */
    private DisplayImageOptions options;
    private static final String TYPE_SHANGCHENG = "3";//商城
    private static final String TYPE_TAOCAN = "1";//套餐
    /**
     * Holds only the most recently shown delete dialog, shared by all rows; the confirm and cancel
     * listeners dismiss whatever this field points to when they run.
     */
    Dialog dialog;







    /**
     * Stores the caller's list, image loader and display options as given; nothing is loaded until
     * the list view asks for rows.
     */
    public GetAlloneAdapter(List<GetAllBean> list, Context context,ImageLoader loader, DisplayImageOptions options) {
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
        // The position doubles as the id, so ids move when items are inserted or removed.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Two layouts are in use: index 0 for package rows and index 1 for all other order types.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // This must pick the same branch as the test at the top of getView; otherwise a recycled
        // view could carry the wrong holder and the cast on getTag would fail.
        return TYPE_TAOCAN.equals(list.get(position).getOrder_lst_type()) ? 0 : 1;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Any exception while binding is printed and the view is returned as it stands, so one bad
        // bean does not stop the list from drawing.
        try {
            if (TYPE_TAOCAN.equals(list.get(position).getOrder_lst_type())) {
                MyHolder myHolder = null;
                // A null convertView means the list has no row to recycle, so the layout is
                // inflated and its views are looked up once into a new holder.
                if (convertView == null) {
                    myHolder = new MyHolder();
                    convertView = View.inflate(context, R.layout.fragment_gr_dd_tz, null);
                    myHolder.iv_sy_items_xmtc_left = (ImageView) convertView.findViewById(R.id.iv_sy_items_xmtc_left);
                    myHolder.iv_sy_items_xmtc_center = (ImageView) convertView.findViewById(R.id.iv_sy_items_xmtc_center);
                    myHolder.btn_pay = (Button)convertView.findViewById(R.id.btn_pay);
                    myHolder.btn_del = (Button)convertView.findViewById(R.id.btn_del);
                    myHolder.tv_gr_dd_tz_name = (TextView)convertView.findViewById(R.id.tv_gr_dd_tz_name);
                    myHolder.tv_gr_dd_tz_gx = (TextView)convertView.findViewById(R.id.tv_gr_dd_tz_gx);
                    myHolder.tv_gr_dd_tz_num = (TextView)convertView.findViewById(R.id.tv_gr_dd_tz_num);
                    myHolder.tv_gr_dd_tz_totalpc = (TextView)convertView.findViewById(R.id.tv_gr_dd_tz_totalpc);
                    // The tag keeps the holder with the view so the else branch can reuse it
                    // without calling findViewById again.
                    convertView.setTag(myHolder);
                    // Scaling runs only on a freshly inflated row; a recycled row was already
                    // sized when it was created.
                    AutoUtils.autoSize(convertView);
                } else {
                    // Safe to cast because getItemViewType routed this position to the package
                    // layout, so the recycled view was built in this branch.
                    myHolder = (MyHolder) convertView.getTag();
                }
                // The loader is given a default configuration on each bind so that displayImage
                // always runs on an initialized loader.
                loader.init(ImageLoaderConfiguration.createDefault(context));
                // Image URLs are the upload folder plus the file name from the bean; the two
                // project images fill the left and center slots.
                loader.displayImage("http://www.app-server.example/Public/Uploads/ProjectImg/" + list.get(position).getProject_one(), myHolder.iv_sy_items_xmtc_left, options);
                loader.displayImage("http://www.app-server.example/Public/Uploads/ProjectImg/" + list.get(position).getProject_two(), myHolder.iv_sy_items_xmtc_center, options);
                // The item count is fixed text; a package row always shows one item.
                myHolder.tv_gr_dd_tz_num.setText("共1件");
                myHolder.tv_gr_dd_tz_name.setText(list.get(position).getProduct_name());
                myHolder.tv_gr_dd_tz_gx.setText("功效" + list.get(position).getIntroduce());
                // For a total_price of 99 the text reads "应支付:   ¥99", the amount due.
                myHolder.tv_gr_dd_tz_totalpc.setText("应支付:   \u00a5" + list.get(position).getTotal_price());
                // Listeners are set again on every bind so a recycled row acts on its current
                // position rather than the one it was created for.
                myHolder.btn_pay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(context, TcUnpaidActivity.class);
                        // The extras copy the bean's fields for TcUnpaidActivity, which reads them
                        // under these exact keys.
                        intent.putExtra("package_id",list.get(position).getPackage_id());
                        intent.putExtra("project_one",list.get(position).getProject_one().toString());
                        intent.putExtra("store",list.get(position).getStore());
                        intent.putExtra("order_time",list.get(position).getOrder_time());
                        intent.putExtra("tec_id",list.get(position).getTec_id());
                        intent.putExtra("name",list.get(position).getName());
                        intent.putExtra("phone_number",list.get(position).getPhone_number());
                        intent.putExtra("num",list.get(position).getNum());
                        intent.putExtra("part_name",list.get(position).getPart_name());
                        intent.putExtra("part_number",list.get(position).getPart_number());
                        intent.putExtra("id",list.get(position).getId());
                        intent.putExtra("total_price",list.get(position).getTotal_price());
                        context.startActivity(intent);
                    }
                });
                myHolder.btn_del.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // A new dialog view is inflated on each click, so each dialog has its own
                        // confirm and cancel buttons.
                        View dialogView = LayoutInflater.from(context).inflate(R.layout.delete_dialog, null);
                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        builder.setView(dialogView).create();
                        // show() both creates and displays the dialog; its result is kept in the
                        // shared field so the button listeners can dismiss it.
                        dialog = builder.show();
                        Button btn_queding = (Button) dialogView.findViewById(R.id.btn_queding);
                        Button btn_cancel = (Button) dialogView.findViewById(R.id.btn_cancel);
                        btn_queding.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The dialog closes before the request is sent, so the user gets
                                // no further prompt while the delete is in flight.
                                dialog.dismiss();
                                try {
                                    // The delete request sends order_id, not the id passed to the
                                    // pay screen; if reading it throws, the catch below prints the
                                    // error and no request is made.
                                    String id = list.get(position).getOrder_id().toString();
                                    RequestBody formBody = new FormBody.Builder()
                                            .add("id", id)
                                            .build();
                                    // The form body carries a single field, "id", holding the
                                    // order id; the reply is handled asynchronously in onSuccess.
                                    HttpClient.post("https://www.app-server.example/Api/Order/delOrder", formBody, new HttpResponseHandler() {
                                        @Override
                                        public void onSuccess(String body) {
                                            JSONObject jsonObject = JSON.parseObject(body);
                                            String status = jsonObject.getString("status");
                                            String msg = jsonObject.getString("msg");
                                            // Only status "1" counts as success; any other status
                                            // leaves the screen unchanged and shows no message.
                                            if (status.equals("1")) {
                                                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                                                // After a successful delete the app starts
                                                // MainActivity instead of removing the item from
                                                // this adapter's list.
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
                        // Cancel only closes the dialog; no request is sent.
                        btn_cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                            }
                        });
                    }
                });

            }else{
                // Every type other than "1" lands here, including mall ("3") and the "2" and "0"
                // orders, which share this layout.
                OtherMyHolder otherMyHolder = null;
                if (convertView==null){
                    otherMyHolder = new OtherMyHolder();
                    convertView =View.inflate(context,R.layout.fragment_gr_dd_qzf,null);
                    otherMyHolder.iv_reserve= (ImageView)convertView.findViewById(R.id.iv_reserve);
                    otherMyHolder.btn_pay =(Button)convertView.findViewById(R.id.btn_pay);
                    otherMyHolder.btn_del =(Button)convertView.findViewById(R.id.btn_del);
                    otherMyHolder.tv_gopay_price =(TextView)convertView.findViewById(R.id.tv_gopay_price);
                    otherMyHolder.tv_gopay_name =(TextView)convertView.findViewById(R.id.tv_gopay_name);
                    otherMyHolder.tv_gopay_num =(TextView)convertView.findViewById(R.id.tv_gopay_num);
                    convertView.setTag(otherMyHolder);
                    AutoUtils.autoSize(convertView);
                }else{
                    otherMyHolder=(OtherMyHolder)convertView.getTag();
                }
                // Only the mall order's market price is crossed out: the strike bit is cleared on
                // every bind and set again below, leaving the paint's other flags as they are.
                otherMyHolder.tv_gopay_price.setPaintFlags(otherMyHolder.tv_gopay_price.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
                // The three type codes fill the same views with different fields and image
                // folders.
                if (TYPE_SHANGCHENG.equals(list.get(position).getOrder_lst_type())){
                    otherMyHolder.tv_gopay_name.setText(list.get(position).getGoods_name());
                    // For mall orders the num view holds the shop price, e.g. "￥59", rather than a
                    // count.
                    otherMyHolder.tv_gopay_num.setText("￥"+list.get(position).getShop_price());
                    // The price view shows the market price for mall orders; the flag set on the
                    // next line crosses it out.
                    otherMyHolder.tv_gopay_price.setText("￥"+list.get(position).getMarket_price());
                    otherMyHolder.tv_gopay_price.setPaintFlags(otherMyHolder.tv_gopay_price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    loader.init(ImageLoaderConfiguration.createDefault(context));
                    loader.displayImage("http://www.app-server.example/Public/Uploads/GoodsImg/" +list.get(position).getGoods_small_img(), otherMyHolder.iv_reserve, options);
                }else if ("2".equals(list.get(position).getOrder_lst_type())){
                    otherMyHolder.tv_gopay_name.setText(list.get(position).getProduct_name());
                    otherMyHolder.tv_gopay_num.setText(list.get(position).getNum()+"人参加");
                    otherMyHolder.tv_gopay_price.setText("\u00a5"+list.get(position).getTotal_price());
                    loader.init(ImageLoaderConfiguration.createDefault(context));
                    loader.displayImage("http://www.app-server.example/Public/Uploads/ActiveImg/" +list.get(position).getSmall_img(), otherMyHolder.iv_reserve, options);
                }else if ("0".equals(list.get(position).getOrder_lst_type())){
                    otherMyHolder.tv_gopay_name.setText(list.get(position).getProduct_name());
                    otherMyHolder.tv_gopay_num.setText(list.get(position).getNum()+"人参加");
                    otherMyHolder.tv_gopay_price.setText("\u00a5"+list.get(position).getTotal_price());
                    loader.init(ImageLoaderConfiguration.createDefault(context));
                    loader.displayImage("http://www.app-server.example/Public/Uploads/ProjectImg/" +list.get(position).getSmall_img(), otherMyHolder.iv_reserve, options);
                }
                // The pay listener checks the type again when clicked to choose the target
                // activity, reading the bean at the captured position.
                otherMyHolder.btn_pay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Mall orders go to ScUnpaidActivity with the goods, price and delivery
                        // fields.
                        if (TYPE_SHANGCHENG.equals(list.get(position).getOrder_lst_type())){
                            Intent intent = new Intent(context,ScUnpaidActivity.class);
                            intent.putExtra("goods_small_img",list.get(position).getGoods_small_img());
                            intent.putExtra("goods_name",list.get(position).getGoods_name());
                            intent.putExtra("total_price",list.get(position).getTotal_price());
                            intent.putExtra("market_price",list.get(position).getMarket_price());
                            intent.putExtra("shop_price",list.get(position).getShop_price());
                            intent.putExtra("goods_type",list.get(position).getGoods_type());
                            intent.putExtra("name",list.get(position).getName());
                            intent.putExtra("mobile",list.get(position).getMobile());
                            intent.putExtra("address",list.get(position).getAddress());
                            intent.putExtra("goods_id",list.get(position).getGoods_id());
                            intent.putExtra("goods_name",list.get(position).getGoods_name());
                            intent.putExtra("shop_price",list.get(position).getShop_price());
                            intent.putExtra("goods_count",list.get(position).getGoods_count());
                            intent.putExtra("id",list.get(position).getId());
                            context.startActivity(intent);
                        }else if ("2".equals(list.get(position).getOrder_lst_type())){
                            Intent intent = new Intent(context, HdUnpaidActivity.class);
                            intent.putExtra("active_id",list.get(position).getActive_id());
                            intent.putExtra("small_img",list.get(position).getSmall_img());
                            intent.putExtra("order_time",list.get(position).getOrder_time());
                            intent.putExtra("num",list.get(position).getNum());
                            intent.putExtra("name",list.get(position).getName());
                            intent.putExtra("part_name",list.get(position).getPart_name());
                            intent.putExtra("part_number",list.get(position).getPart_number());
                            intent.putExtra("store",list.get(position).getStore());
                            intent.putExtra("id",list.get(position).getId());
                            intent.putExtra("total_price",list.get(position).getTotal_price());
                            intent.putExtra("phone_number",list.get(position).getPhone_number());
                            context.startActivity(intent);
                        }else if ("0".equals(list.get(position).getOrder_lst_type())){
                            Intent intent = new Intent(context,SyUnpaidActivity.class);
                            intent.putExtra("pro_id",list.get(position).getPro_id());
                            intent.putExtra("small_img",list.get(position).getSmall_img());
                            intent.putExtra("total_price",list.get(position).getTotal_price());
                            intent.putExtra("store",list.get(position).getStore());
                            intent.putExtra("order_time",list.get(position).getOrder_time());
                            intent.putExtra("tec_id",list.get(position).getTec_id());
                            intent.putExtra("name",list.get(position).getName());
                            intent.putExtra("phone_number",list.get(position).getPhone_number());
                            intent.putExtra("num",list.get(position).getNum());
                            intent.putExtra("part_name",list.get(position).getPart_name());
                            intent.putExtra("part_number",list.get(position).getPart_number());
                            // Here the bean's id travels under the key "products_id", while the
                            // other screens receive it as "id".
                            intent.putExtra("products_id",list.get(position).getId());
                            context.startActivity(intent);
                        }
                    }

                });
                //删除订单
                otherMyHolder.btn_del.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // This delete flow matches the one on package rows: a confirmation dialog,
                        // then a post of the order id.
                        View dialogView = LayoutInflater.from(context).inflate(R.layout.delete_dialog, null);
                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        builder.setView(dialogView).create();
                        // Overwrites the shared dialog field, so the listeners below act on this
                        // newly shown dialog.
                        dialog = builder.show();
                        Button btn_queding = (Button) dialogView.findViewById(R.id.btn_queding);
                        Button btn_cancel = (Button) dialogView.findViewById(R.id.btn_cancel);
                        btn_queding.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                                try {
                                    // Uses order_id, as on package rows; a failure here is caught
                                    // below and no request goes out.
                                    String id = list.get(position).getOrder_id().toString();
                                    RequestBody formBody = new FormBody.Builder()
                                            .add("id", id)
                                            .build();
                                    HttpClient.post("https://www.app-server.example/Api/Order/delOrder", formBody, new HttpResponseHandler() {
                                        @Override
                                        public void onSuccess(String body) {
                                            JSONObject jsonObject = JSON.parseObject(body);
                                            String status = jsonObject.getString("status");
                                            String msg = jsonObject.getString("msg");
                                            // On status "1" the server's msg is shown and
                                            // MainActivity is started; other statuses are ignored.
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
                        // Closing without confirming sends no request.
                        btn_cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                            }
                        });
                    }
                });
            }
        }catch (Exception e){
            // Binding errors are printed only; the partially bound view is still returned.
            e.printStackTrace();
        }
        // The returned view becomes the convertView handed back to getView when this row is
        // recycled.
        return convertView;
    }



    /**
     * 套餐
     */
    public class MyHolder {
        /**
         * Left image slot, loaded from the bean's project_one file name.
         */
        ImageView iv_sy_items_xmtc_left;
        /**
         * Center image slot, loaded from the bean's project_two file name.
         */
        ImageView iv_sy_items_xmtc_center;
        /**
         * Listeners on these buttons are replaced on each bind, so they always refer to the row's
         * current position.
         */
        Button btn_pay,btn_del;
        TextView tv_gr_dd_tz_name;
        /**
         * Shows the introduce field after the prefix "功效".
         */
        TextView tv_gr_dd_tz_gx;
        TextView tv_gr_dd_tz_num;
        /**
         * Shows the amount due built from total_price.
         */
        TextView tv_gr_dd_tz_totalpc;

    }
    /**
     * 体验 和商城
     */
    public class OtherMyHolder{
        /**
         * Loaded from GoodsImg, ActiveImg or ProjectImg, depending on the order type.
         */
        ImageView iv_reserve;
        Button btn_pay,btn_del;
        /**
         * Holds the struck-through market price for mall orders and the plain total price for
         * other types.
         */
        TextView tv_gopay_price;
        TextView tv_gopay_name;
        /**
         * Holds the shop price for mall orders and the participant count for other types.
         */
        TextView tv_gopay_num;
    }


}
