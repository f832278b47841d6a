/*
 * Shows a list of selectable rows for one item and hands the tapped row's name and price to a
 * time-picking screen. onCreate reads the launch extras, binds views through initview and runs
 * exactly one of three fetchers: getHdData, getData or getPackageData. Each fetcher posts an id,
 * turns a status "1" response into beans in its own list, then creates or refreshes that list's
 * adapter on lv_details. onItemClick repeats the same branch test on type and package_id, so the
 * tapped position indexes the list that was actually filled. The tv_tc_choose button skips row
 * selection and forwards the item with an empty name and a price of "0".
 */
package com.elsavo.com.elsavo.activaty;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.elsavo.com.elsavo.R;
import com.elsavo.com.elsavo.adapter.ChooseActiveAdapter;
import com.elsavo.com.elsavo.adapter.ChooseTaocanAdapter;
import com.elsavo.com.elsavo.adapter.ChooseTaoccanAdapter;
import com.elsavo.com.elsavo.base.BaseActivaty;
import com.elsavo.com.elsavo.bean.GetActiveBean;
import com.elsavo.com.elsavo.bean.ShouyeTuijianDetailBean;
import com.elsavo.com.elsavo.bean.XiangmuTaocanBean;
import com.elsavo.com.elsavo.http.HttpClient;
import com.elsavo.com.elsavo.http.HttpResponseHandler;

import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.RequestBody;

public class ChooseTCActivity extends BaseActivaty implements AdapterView.OnItemClickListener {
    private String downdate;
    private String pro_id;
    private String price;
    private String stores;
    private String name;
    private String proid;
    private String pri;
    private String products_id;
    private String products_price;
    private String img;
    private String pic;
    private String save_price;
    private String package_id;
    /**
     * The three adapters start null. Each is created on its fetcher's first successful response
     * and only refreshed after that.
     */
    private ChooseTaocanAdapter adapter;
    private ChooseTaoccanAdapter packageAdapter;
    private ChooseActiveAdapter Actadapter;
    /**
     * Filled only by getData. onItemClick indexes it by position when package_id is blank and type
     * is not "huodong".
     */
    private List<ShouyeTuijianDetailBean.ProductsBean> list = new ArrayList<>();
    /**
     * Filled only by getHdData and read by onItemClick on the "huodong" branch.
     */
    private List<GetActiveBean.ProductsBean> huodongList = new ArrayList<>();
    /**
     * Filled only by getPackageData and read by onItemClick when package_id has text.
     */
    private List<XiangmuTaocanBean.ProductsBean> packageList = new ArrayList<>();
    private String taocanprice1;
    private String num;
    private String TancanName;
    private String TancanPrice;
    private String introduce;
    private String huodongId;
    private String type;
    private String tv_store;
    private ListView lv_details;
    private TextView tv_tc_choose;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before setContentView, so this order
        // must stay.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_choose_tc_item);
        initview();
        pro_id = getIntent().getStringExtra("pro_id");
        img = getIntent().getStringExtra("img");
        pic = getIntent().getStringExtra("pic");
        save_price = getIntent().getStringExtra("save_price");
        package_id = getIntent().getStringExtra("package_id");
        price = getIntent().getStringExtra("price");
        name = getIntent().getStringExtra("name");
        proid = getIntent().getStringExtra("proid");
        tv_store = getIntent().getStringExtra("tv_store");
        products_id = getIntent().getStringExtra("products_id");
        products_price = getIntent().getStringExtra("products_price");
        type = getIntent().getStringExtra("type");
        // The "id" extra is read into huodongId. Only getHdData and the "huodong" branch of
        // onItemClick use it.
        huodongId = getIntent().getStringExtra("id");
        stores = getIntent().getStringExtra("stores");
        introduce = getIntent().getStringExtra("introduce");
        // type "huodong" wins even when package_id is set. Otherwise a null or whitespace-only
        // package_id, such as "  ", selects getData by pro_id, and any other value selects
        // getPackageData. Putting the literal first means a null type falls through instead of
        // throwing.
        if("huodong".equals(type)){
            getHdData();
        }else if(package_id==null||package_id.trim().length()==0){
            getData();
        }else{
            getPackageData();
        }
        tv_tc_choose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This path forwards no chosen row. name is "", products_price is "0", both
                // "proid" and "pro_id" carry pro_id, and package_id is not passed on. finish()
                // takes this screen off the back stack, so Back does not return here.
                Intent intent = new Intent(ChooseTCActivity.this, ChooseTimeActivity.class);
                intent.putExtra("img", img);
                intent.putExtra("pic", pic);
                intent.putExtra("save_price", save_price);
                intent.putExtra("price", price);
                intent.putExtra("name", "");
                intent.putExtra("proid", pro_id);
                intent.putExtra("pro_id", pro_id);
                intent.putExtra("tv_store", tv_store);
                intent.putExtra("products_id", products_id);
                intent.putExtra("products_price", "0");
                startActivity(intent);
                finish();
            }
        });
    }

    /**
     * Loads the activity's rows by the "id" extra. Rows are appended to huodongList and never cleared,
     * so calling this twice would show every row twice.
     */
    private void getHdData() {
        RequestBody body= new FormBody.Builder()
                .add("id",huodongId)
                .build();
        HttpClient.post("https://www.shop.example/Api/Active/getActive", body, new HttpResponseHandler() {
            @Override
            public void onSuccess(String content) {
                // Only a status of exactly "1" is processed. Any other status leaves huodongList
                // and the list view unchanged.
                JSONObject json= JSON.parseObject(content);
                String status=json.getString("status");
                try{
                    if(status.equals("1")){
                        JSONObject data=json.getJSONObject("data");
                        JSONArray rows=data.getJSONArray("products");
                        // Every row is mapped field by field, and all five values are read as
                        // strings. An empty products array adds nothing but still creates or
                        // refreshes the adapter.
                        for (int i = 0; i <rows.size() ; i++) {
                            JSONObject row=rows.getJSONObject(i);
                            GetActiveBean.ProductsBean products = new GetActiveBean.ProductsBean();
                            products.setId(row.getString("id"));
                            products.setName(row.getString("name"));
                            products.setPrice(row.getString("price"));
                            products.setGoods_id(row.getString("goods_id"));
                            products.setMarket_price(row.getString("market_price"));
                            huodongList.add(products);
                        }
                        // The first success binds a new adapter to lv_details. Later successes
                        // only call notifyDataSetChanged, so the rows appended above appear
                        // without rebinding.
                        if(Actadapter ==null){
                            Actadapter = new ChooseActiveAdapter(huodongList,ChooseTCActivity.this);
                            lv_details.setAdapter(Actadapter);
                        }else{
                            Actadapter.notifyDataSetChanged();
                        }
                    }
                }catch (NumberFormatException e){
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Same parsing as getHdData, but keyed by package_id and filling packageList with XiangmuTaocanBean
     * rows for ChooseTaoccanAdapter.
     */
    private void getPackageData() {
        RequestBody body= new FormBody.Builder()
                .add("id",package_id)
                .build();
        HttpClient.post("https://www.shop.example/Api/Project/getProPackage", body, new HttpResponseHandler() {
            @Override
            public void onSuccess(String content) {
                JSONObject json= JSON.parseObject(content);
                String status=json.getString("status");
                try{
                    // As in getHdData, a status other than "1" skips parsing, and packageList
                    // keeps whatever it already held.
                    if(status.equals("1")){
                        JSONObject data=json.getJSONObject("data");
                        JSONArray rows=data.getJSONArray("products");
                        for (int i = 0; i <rows.size() ; i++) {
                            JSONObject row=rows.getJSONObject(i);
                            XiangmuTaocanBean.ProductsBean products = new XiangmuTaocanBean.ProductsBean();
                            products.setId(row.getString("id"));
                            products.setName(row.getString("name"));
                            products.setPrice(row.getString("price"));
                            products.setGoods_id(row.getString("goods_id"));
                            products.setMarket_price(row.getString("market_price"));
                            packageList.add(products);
                        }
                        // The same lazy create-or-refresh step as getHdData, here using
                        // packageAdapter.
                        if(packageAdapter ==null){
                            packageAdapter = new ChooseTaoccanAdapter(packageList,ChooseTCActivity.this);
                            lv_details.setAdapter(packageAdapter);
                        }else{
                            packageAdapter.notifyDataSetChanged();
                        }
                    }
                }catch (NumberFormatException e){
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Registers this activity as the item listener. Whichever of the three adapters ends up bound,
     * taps always arrive at onItemClick.
     */
    private void initview() {
        tv_tc_choose = (TextView) findViewById(R.id.tv_tc_choose);
        lv_details = (ListView) findViewById(R.id.lv_hd_tc);
        lv_details.setOnItemClickListener(this);
    }

    /**
     * Loads the item's rows by pro_id from the project endpoint into list for ChooseTaocanAdapter.
     * It uses the same status "1" check and append-only filling as the other two fetchers, but
     * without their try block.
     */
    public void getData() {
        RequestBody body= new FormBody.Builder()
        .add("id",pro_id)
        .build();
        HttpClient.post("https://www.shop.example/Api/Project/getProject", body, new HttpResponseHandler() {
            @Override
            public void onSuccess(String content) {
                JSONObject json= JSON.parseObject(content);
                String status=json.getString("status");
                // Any status other than "1" ends the callback with list and adapter unchanged.
                if(status.equals("1")) {
                    JSONObject data=json.getJSONObject("data");
                    JSONArray rows=data.getJSONArray("products");
                    for (int i = 0; i <rows.size() ; i++) {
                        JSONObject row=rows.getJSONObject(i);
                        ShouyeTuijianDetailBean.ProductsBean products = new ShouyeTuijianDetailBean.ProductsBean();
                        products.setId(row.getString("id"));
                        products.setName(row.getString("name"));
                        products.setPrice(row.getString("price"));
                        products.setGoods_id(row.getString("goods_id"));
                        products.setMarket_price(row.getString("market_price"));
                        list.add(products);
                    }
                    // The first response binds the adapter, and later ones only notify it. list is
                    // never cleared, so a second call would repeat every row.
                    if(adapter ==null){
                        adapter = new ChooseTaocanAdapter(list,ChooseTCActivity.this);
                        lv_details.setAdapter(adapter);
                    }else{
                        adapter.notifyDataSetChanged();
                    }

                }
            }
        });
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if("huodong".equals(type)){
            TancanName = huodongList.get(position).getName().toString();
            TancanPrice = huodongList.get(position).getPrice();
            // The "huodong" path goes to ChooseHdongTimeActivity. It carries id, stores and
            // introduce and drops pic, save_price and tv_store. "price" is the incoming extra,
            // while "products_price" is the tapped row's price.
            Intent  intent = new Intent(ChooseTCActivity.this,ChooseHdongTimeActivity.class);
            intent.putExtra("id", huodongId);
            intent.putExtra("img", img);
            intent.putExtra("stores", stores);
            intent.putExtra("price", price);
            intent.putExtra("products_id", products_id);
            intent.putExtra("introduce", introduce);
            intent.putExtra("name", TancanName);
            intent.putExtra("products_price", TancanPrice);
            startActivity(intent);
            finish();
        }else if(package_id==null||package_id.trim().length()==0){
            TancanName = list.get(position).getName().toString();
            TancanPrice = list.get(position).getPrice();
            // Here package_id is null or blank, yet it is still forwarded unchanged, next to the
            // row's name and price from list.
            Intent  intent = new Intent(ChooseTCActivity.this,ChooseTimeActivity.class);
            intent.putExtra("img", img);
            intent.putExtra("pic", pic);
            intent.putExtra("package_id", package_id);
            intent.putExtra("save_price", save_price);
            intent.putExtra("price", price);
            intent.putExtra("name", TancanName);
            intent.putExtra("proid", pro_id);
            intent.putExtra("pro_id", pro_id);
            intent.putExtra("tv_store", tv_store);
            intent.putExtra("products_id", products_id);
            // products_price holds the tapped row's price, while price keeps the value this screen
            // was launched with. The receiver gets both.
            intent.putExtra("products_price", TancanPrice);
            startActivity(intent);
            finish();
        }else{
            // Same extras as the previous branch. The only difference is that name and price are
            // read from packageList.
            TancanName = packageList.get(position).getName().toString();
            TancanPrice = packageList.get(position).getPrice();
            Intent  intent = new Intent(ChooseTCActivity.this,ChooseTimeActivity.class);
            intent.putExtra("img", img);
            intent.putExtra("pic", pic);
            intent.putExtra("package_id", package_id);
            intent.putExtra("save_price", save_price);
            intent.putExtra("price", price);
            intent.putExtra("name", TancanName);
            intent.putExtra("proid", pro_id);
            intent.putExtra("pro_id", pro_id);
            intent.putExtra("tv_store", tv_store);
            intent.putExtra("products_id", products_id);
            intent.putExtra("products_price", TancanPrice);
            startActivity(intent);
            finish();
        }

    }
}
