/*
 * Shows the comments for one item. onCreate binds the views, reads the "comment_type" and "id"
 * extras, and getData posts them as form fields to the comment API. The success callback parses
 * the reply with fastjson. It turns each entry of the "info" array into a GetCommentBean, appends
 * it to listdatas, and updates the average score, the rating bar and a percentage text. The list
 * adapter is created on the first result using the shared ImageLoader; after that it is only told
 * the data changed.
 */
package com.elsavo.com.elsavo.activaty;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.elsavo.com.elsavo.R;
import com.elsavo.com.elsavo.adapter.PingJiaAdapter;
import com.elsavo.com.elsavo.base.BaseActivaty;
import com.elsavo.com.elsavo.bean.GetCommentBean;
import com.elsavo.com.elsavo.http.HttpClient;
import com.elsavo.com.elsavo.http.HttpResponseHandler;
import com.elsavo.com.elsavo.utils.ImageUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;

public class PingJiaActivity extends BaseActivaty implements View.OnClickListener {
    private ListView lv_sypj;
    private List<GetCommentBean> listdatas = new ArrayList<>();
    private PingJiaAdapter adapter;
    private ImageView iv_pj_back;
    private TextView tv_all_fs, tv_all_hpl;

    private String comment_type, id;
    private RatingBar rating_evl_pff;

    private DisplayImageOptions options = ImageUtils.options;
    private ImageLoader loader = ImageUtils.loader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.fragment_sc_yhdp);

        initView();
        // Both extras must be read before getData, because they become the request's form fields.
        comment_type = getIntent().getStringExtra("comment_type");
        id = getIntent().getStringExtra("id");


        getData();

    }

    private void getData() {

        FormBody formBody = new FormBody.Builder()
                .add("id", id)
                .add("comment_type", comment_type)
                .build();

        HttpClient.post("https://www.shop.example/Api/Comment/getComment", formBody, new HttpResponseHandler() {
            @Override
            public void onSuccess(String response) {
                JSONObject jsonObject = JSON.parseObject(response);
                String count = jsonObject.getString("count");

                // If "count" is absent or blank, the callback returns early and the list and
                // summary views stay untouched.
                if (count == null || count.trim().length() == 0) {
                    return;

                } else {
                    JSONArray array = jsonObject.getJSONArray("info");
                    // Each array entry is copied field by field into a new bean.
                    for (int i = 0; i < array.size(); i++) {
                        JSONObject json = array.getJSONObject(i);
                        GetCommentBean commentBean = new GetCommentBean();

                        commentBean.setComment_id(json.getString("comment_id"));
                        commentBean.setId(json.getString("id"));
                        commentBean.setUser_id(json.getString("user_id"));
                        commentBean.setUser_comment(json.getString("user_comment"));
                        commentBean.setComment_point(json.getString("comment_point"));
                        commentBean.setComment_type(json.getString("comment_type"));
                        commentBean.setIs_anonymous(json.getString("is_anonymous"));
                        commentBean.setUser_name(json.getString("user_name"));
                        commentBean.setUser_nickname(json.getString("user_nickname"));
                        commentBean.setUser_img(json.getString("user_img"));
                        commentBean.setCount(json.getString("count"));
                        commentBean.setAvg((json.getString("avg")));


                        // The summary views are set inside the loop, so each entry overwrites the
                        // last. After the loop they show the final entry's "avg".
                        String avg = json.getString("avg").toString();


                        tv_all_fs.setText(avg);

                        // 平均分(满分5分)换算为百分比
                        float percent = Float.parseFloat(avg) * 20;
                        // Example: avg "4.5" gives 4.5 * 20 = 90.0, and float-to-string
                        // concatenation produces "好评率90.0%".
                        tv_all_hpl.setText("好评率" + percent + "%");
                        // The rating bar receives the raw average, not the percentage.
                        rating_evl_pff.setRating(Float.parseFloat(avg));


                        // listdatas is only ever appended to here, never cleared.
                        listdatas.add(commentBean);
                    }

                    // On the first result the loader is initialised before the adapter is built
                    // with it; on later results only a data-changed notification is sent.
                    if (adapter == null) {
                        loader.init(ImageLoaderConfiguration.createDefault(PingJiaActivity.this));
                        adapter = new PingJiaAdapter(listdatas, PingJiaActivity.this, loader, options);
                        lv_sypj.setAdapter(adapter);

                    } else {
                        adapter.notifyDataSetChanged();
                    }

                }
            }
        });
    }


    private void initView() {

        lv_sypj = (ListView) findViewById(R.id.lv_sypj);
        iv_pj_back = (ImageView) findViewById(R.id.iv_pj_back);

        tv_all_fs = (TextView) findViewById(R.id.tv_all_fs);
        tv_all_hpl = (TextView) findViewById(R.id.tv_all_hpl);
        rating_evl_pff = (RatingBar) findViewById(R.id.rating_evl_pff);

        iv_pj_back.setOnClickListener(this);

        // A step size of 0.1 lets fractional averages such as 4.3 be shown instead of snapping to
        // the default half-star steps.
        rating_evl_pff.setMax(100);
        rating_evl_pff.setStepSize(0.1f);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The back icon simply closes this screen; any other clicked id falls to the default
            // branch and does nothing.
            case R.id.iv_pj_back:
                finish();

                break;
            default:
                break;
        }
    }
}
