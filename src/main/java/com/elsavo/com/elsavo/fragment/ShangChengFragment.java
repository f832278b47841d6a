/*
 * Shows the shop's goods in a grid and opens a detail screen for the tapped item.
 * onActivityCreated calls getData, which posts an empty form to the goods endpoint. On status "1"
 * the data array is copied into GetgoodsBean objects that refill list, the list the adapter
 * shares. The adapter is created on the first success and reattached in onCreateView when the view
 * is rebuilt. onItemClick passes the tapped item's goods_id to ScDetailsActivity.
 */
package com.elsavo.com.elsavo.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.elsavo.com.elsavo.R;
import com.elsavo.com.elsavo.activaty.ScDetailsActivity;
import com.elsavo.com.elsavo.adapter.ShangChengAdapter;
import com.elsavo.com.elsavo.bean.GetgoodsBean;
import com.elsavo.com.elsavo.http.HttpClient;
import com.elsavo.com.elsavo.http.HttpResponseHandler;
import com.elsavo.com.elsavo.utils.ImageUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.RequestBody;

/**
 * 商城界面
 */
public class ShangChengFragment extends Fragment implements AdapterView.OnItemClickListener {


    private View view;
    private GridView gv_sc;
    /**
     * Goods list shared with the adapter; each response refills it in place.
     */
    private List<GetgoodsBean> list = new ArrayList<GetgoodsBean>();
    private ShangChengAdapter adapter;
    private ImageLoader loader = ImageUtils.loader;
    private DisplayImageOptions options = ImageUtils.options;
    private String goods_id;
    private String goods_name;
    private String goods_small_img;
    private String goods_price;
    private Intent intent;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_sc_item, container, false);
        gv_sc = (GridView) view.findViewById(R.id.gv_sc);
        //给gv点击事件
        gv_sc.setOnItemClickListener(this);
        // 视图重建时新的GridView接上已有的adapter
        gv_sc.setAdapter(adapter);


        return view;
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        getData();

    }

    public void getData() {
        RequestBody requestBody = new FormBody.Builder().build();
        HttpClient.post("https://www.shop.example/Api/Shop/getGoods", requestBody, new HttpResponseHandler() {
            @Override
            public void onSuccess(String responseBodyStr) {
                JSONObject jsonObject = JSON.parseObject(responseBodyStr);
                // Only status "1" refills the list; any other status leaves the grid unchanged.
                if(jsonObject.getString("status").equals("1")){
                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    // Cleared in place rather than replaced, so the adapter that holds this list
                    // sees the new rows once it is notified; 6 items loaded twice still give 6
                    // cells.
                    list.clear();
                    for (int i = 0;i<jsonArray.size();i++){
                        JSONObject obj = jsonArray.getJSONObject(i);
                        GetgoodsBean bean = new GetgoodsBean();
                        bean.setGoods_id(obj.getString("goods_id"));
                        bean.setGoods_name(obj.getString("goods_name"));
                        bean.setGoods_small_img(obj.getString("goods_small_img"));
                        bean.setGoods_price(obj.getString("goods_price"));
                        bean.setMarket_price(obj.getString("market_price"));
                        bean.setGoods_img(obj.getString("goods_img"));
                        list.add(bean);
                    }
                    // The first success builds the adapter around list and sets it on the grid;
                    // later successes only notify it.
                    if(adapter == null){
                        adapter = new ShangChengAdapter(list,getActivity(),loader,options);
                        gv_sc.setAdapter(adapter);
                    }else {
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

       goods_id = list.get(i).getGoods_id();
       goods_name = list.get(i).getGoods_name();
       // The stored small-image value is appended to the fixed upload path to form a full image
       // URL.
       goods_small_img = "http://www.shop.example/Public/Uploads/GoodsImg/" + (list.get(i).getGoods_small_img());
       goods_price = list.get(i).getGoods_price();

       intent = new Intent(getActivity(),ScDetailsActivity.class);
       // The detail screen receives the item under the key "goods_id".
       intent.putExtra("goods_id",goods_id);
       startActivity(intent);
    }
}
