/*
 * Shows the server-side shopping cart, lets each line's quantity be raised, lowered or deleted,
 * and starts checkout. getCartData rebuilds the list and the running total from scratch on every
 * load. modifyCart and delCart only send the change and, on success, call getCartData again, so
 * the screen follows the server's cart instead of editing rows locally. The adapter reads the same
 * list, and checkout reads both list and total, so both reflect the latest load. Loading happens
 * in onResume, so returning from checkout shows the emptied cart.
 */
package com.elsavo.com.elsavo.activaty;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.elsavo.com.elsavo.R;
import com.elsavo.com.elsavo.base.BaseActivaty;
import com.elsavo.com.elsavo.http.HttpClient;
import com.elsavo.com.elsavo.http.HttpResponseHandler;
import com.elsavo.com.elsavo.http.Urls;
import com.elsavo.com.elsavo.preferences.MyPreferences;
import com.elsavo.com.elsavo.utils.ImageUtils;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.RequestBody;

/*
 *购物车
 */
public class GwcActivity extends BaseActivaty implements View.OnClickListener {

    private ImageLoader loader = ImageUtils.loader;
    private DisplayImageOptions options = ImageUtils.options;
    private ImageView iv_gwc_back;
    private ListView lv_gwc;
    private TextView tv_gwc_zj, tv_gwc_js;
    /**
     * Rows exactly as the cart endpoint returns them; only getCartData clears and refills this
     * list, and the adapter and checkout read it.
     */
    private List<JSONObject> list = new ArrayList<JSONObject>();
    private GwcAdapter adapter;
    //合计，单位分
    private int total;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_gwc);
        iv_gwc_back = ((ImageView) findViewById(R.id.iv_gwc_back));
        lv_gwc = ((ListView) findViewById(R.id.lv_gwc));
        tv_gwc_zj = ((TextView) findViewById(R.id.tv_gwc_zj));
        tv_gwc_js = ((TextView) findViewById(R.id.tv_gwc_js));
        iv_gwc_back.setOnClickListener(this);
        tv_gwc_js.setOnClickListener(this);
        // The adapter is created once; getCartData calls notifyDataSetChanged after refilling the
        // list.
        adapter = new GwcAdapter();
        lv_gwc.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        //下单回来后购物车已清空，每次回到本页都重新获取
        getCartData();
    }

    public void getCartData() {
        // No parameters are sent; the cart request carries no id.
        RequestBody formBody = new FormBody.Builder().build();
        HttpClient.post(Urls.CART, formBody, new HttpResponseHandler() {
            @Override
            public void onSuccess(String response) {
                JSONObject obj = JSON.parseObject(response);
                if (obj.getString("status").equals("1")) {
                    JSONArray rows = obj.getJSONArray("data");
                    // The list and total are reset only when status is "1"; any other reply leaves
                    // the previous contents on screen.
                    list.clear();
                    total = 0;
                    for (int i = 0; i < rows.size(); i++) {
                        JSONObject row = rows.getJSONObject(i);
                        list.add(row);
                        // Prices are in fen, per the field comment. For example, price "1990" with
                        // count "3" adds 5970 to the total.
                        total += Integer.parseInt(row.getString("goods_price")) * Integer.parseInt(row.getString("goods_count"));
                    }
                    // Integer division drops the fen, so a total of 5970 shows as "￥59".
                    tv_gwc_zj.setText("￥" + total / 100);
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    //修改数量
    private void modifyCart(String id, int goods_count) {
        // goods_count is the new absolute quantity, not a change amount; the row listeners compute
        // it from the count captured when the row was bound.
        RequestBody formBody = new FormBody.Builder()
                .add("id", id)
                .add("goods_count", goods_count + "")
                .build();
        HttpClient.post(Urls.MODIFYCART, formBody, new HttpResponseHandler() {
            @Override
            public void onSuccess(String response) {
                JSONObject obj = JSON.parseObject(response);
                // On success the whole cart is reloaded instead of patching one row; on failure
                // only the server message is shown.
                if (obj.getString("status").equals("1")) {
                    getCartData();
                } else {
                    Toast.makeText(GwcActivity.this, obj.getString("msg"), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    //删除
    private void delCart(String id) {
        RequestBody formBody = new FormBody.Builder()
                .add("id", id)
                .build();
        HttpClient.post(Urls.DELCART, formBody, new HttpResponseHandler() {
            @Override
            public void onSuccess(String response) {
                JSONObject obj = JSON.parseObject(response);
                // Unlike modifyCart, the server message is toasted on success as well as on
                // failure.
                Toast.makeText(GwcActivity.this, obj.getString("msg"), Toast.LENGTH_SHORT).show();
                if (obj.getString("status").equals("1")) {
                    getCartData();
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_gwc_back:
                finish();
                break;
            case R.id.tv_gwc_js:
                // An empty stored user id means no one is logged in, so checkout sends the user to
                // login first. The empty-cart check uses the list from the last load.
                if (new MyPreferences(this).ReadUserIDDDD().equals("")) {
                    startActivity(new Intent(this, LoginActivity.class));
                } else if (list.size() == 0) {
                    Toast.makeText(this, "购物车是空的", Toast.LENGTH_SHORT).show();
                } else {
                    //下单页的商品图片，用逗号隔开
                    String goods_small_img = "";
                    for (int i = 0; i < list.size(); i++) {
                        // Items with images a.jpg and b.jpg give "a.jpg,b.jpg"; the first item
                        // gets no leading comma.
                        goods_small_img += (i == 0 ? "" : ",") + list.get(i).getString("goods_small_img");
                    }
                    Intent intent = new Intent(this, ScGwcPayActivity.class);
                    intent.putExtra("goods_small_img", goods_small_img);
                    // Passed in whole yuan with the fen dropped, for example 5970 becomes "59".
                    intent.putExtra("totalPrice", total / 100 + "");
                    startActivity(intent);
                }
                break;
        }
    }

    class GwcAdapter extends BaseAdapter {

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
            MyHolder holder;
            // Views are looked up once per inflated row and kept in a MyHolder on the tag, so
            // recycled rows skip findViewById.
            if (convertView == null) {
                convertView = View.inflate(GwcActivity.this, R.layout.activity_gwc_item, null);
                holder = new MyHolder();
                holder.iv_gwc_item = (ImageView) convertView.findViewById(R.id.iv_gwc_item);
                holder.tv_gwc_item_name = (TextView) convertView.findViewById(R.id.tv_gwc_item_name);
                holder.tv_gwc_item_price = (TextView) convertView.findViewById(R.id.tv_gwc_item_price);
                holder.tv_gwc_item_count = (TextView) convertView.findViewById(R.id.tv_gwc_item_count);
                holder.tv_gwc_item_jian = (TextView) convertView.findViewById(R.id.tv_gwc_item_jian);
                holder.tv_gwc_item_jia = (TextView) convertView.findViewById(R.id.tv_gwc_item_jia);
                holder.tv_gwc_item_del = (TextView) convertView.findViewById(R.id.tv_gwc_item_del);
                convertView.setTag(holder);
                // Only newly inflated rows are scaled; recycled rows were already scaled when
                // first inflated.
                AutoUtils.autoSize(convertView);
            } else {
                holder = (MyHolder) convertView.getTag();
            }
            final JSONObject row = list.get(position);
            // The listeners below capture this value, so a tap sends one more or one less than the
            // quantity from the last load. At count 1 the minus button sends 0, and the server
            // decides what that means.
            final int count = Integer.parseInt(row.getString("goods_count"));
            // The shared loader is configured before displayImage, here on every bind.
            loader.init(ImageLoaderConfiguration.createDefault(GwcActivity.this));
            loader.displayImage(Urls.SERVER_SHOP_IMAGE + row.getString("goods_small_img"), holder.iv_gwc_item, options);
            holder.tv_gwc_item_name.setText(row.getString("goods_name"));
            // Shown in whole yuan, for example "1990" becomes "￥19".
            holder.tv_gwc_item_price.setText("￥" + Integer.parseInt(row.getString("goods_price")) / 100);
            holder.tv_gwc_item_count.setText(count + "");
            // Listeners are set on every bind, replacing those left by whichever row last used
            // this recycled view.
            holder.tv_gwc_item_jian.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    modifyCart(row.getString("id"), count - 1);
                }
            });
            holder.tv_gwc_item_jia.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    modifyCart(row.getString("id"), count + 1);
                }
            });
            holder.tv_gwc_item_del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    delCart(row.getString("id"));
                }
            });
            return convertView;
        }
    }

    /**
     * Caches one cart row's child views, stored as the row view's tag.
     */
    class MyHolder {
        ImageView iv_gwc_item;
        TextView tv_gwc_item_name, tv_gwc_item_price, tv_gwc_item_count, tv_gwc_item_jian, tv_gwc_item_jia, tv_gwc_item_del;
    }
}
