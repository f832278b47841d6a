/*
 * Shows each saved address as a row with name, mobile number and address, and gives each row two
 * click areas. One area opens the edit screen with the item's id. The other posts that id to the
 * delete endpoint and, when status is "1", starts MyAdressActivity again through its static
 * activitys field. Listeners are bound to the position, so getView sets them again on every call.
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
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.elsavo.com.elsavo.R;
import com.elsavo.com.elsavo.activaty.MyAdressActivity;
import com.elsavo.com.elsavo.activaty.UpdateAddressActivity;
import com.elsavo.com.elsavo.bean.GetAdressBean;
import com.elsavo.com.elsavo.http.HttpClient;
import com.elsavo.com.elsavo.http.HttpResponseHandler;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

import okhttp3.FormBody;
import okhttp3.RequestBody;

public class GetAdressAdapter extends BaseAdapter {
    private List<GetAdressBean> list;
    private Context context;


    public GetAdressAdapter(List<GetAdressBean> list, Context context) {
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new holder is made on each call, but it is replaced by the cached one when a view is
        // recycled; the listeners below use whichever holder is current.
        MyHolder holder = new MyHolder();

        try {
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.activity_shdz_item, null);
                holder.ll_shdz_del = (LinearLayout) convertView.findViewById(R.id.ll_shdz_del);
                holder.ll_shdz_def = (LinearLayout) convertView.findViewById(R.id.ll_shdz_def);
                holder.tv_shdz_adress = (TextView) convertView.findViewById(R.id.tv_shdz_adress);
                holder.tv_shdz_phonenumber = (TextView) convertView.findViewById(R.id.tv_shdz_phonenumber);
                holder.tv_shdz_username = (TextView) convertView.findViewById(R.id.tv_shdz_username);
                //缓存view的容器对象。
                convertView.setTag(holder);
                // Sizing is applied only when the row is first inflated; recycled rows keep that
                // scaling.
                AutoUtils.autoSize(convertView);
            } else {
                // 如果已经缓存则直接重convertVIew(即holder中取出  )
                holder = (MyHolder) convertView.getTag();
            }
            holder.tv_shdz_username.setText(list.get(position).getName());
            holder.tv_shdz_phonenumber.setText(list.get(position).getMobile());
            holder.tv_shdz_adress.setText(list.get(position).getAddress());


        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        //修改具体地址
        holder.ll_shdz_def.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(context, UpdateAddressActivity.class);
                intent.putExtra("id", list.get(position).getId());
                context.startActivity(intent);

            }
        });

        //删除具体地址
        holder.ll_shdz_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The id is read from list at the captured position when the click happens, not
                // when the row was bound.
                RequestBody requestBody = new FormBody.Builder()
                        .add("id", list.get(position).getId())
                        .build();
                HttpClient.post("https://www.shop.example/Api/Address/delAddress", requestBody, new HttpResponseHandler() {
                    @Override
                    public void onSuccess(String body) {
                        // The body is parsed as a JSON object whose status and msg are read as
                        // strings; msg is toasted whether or not status is "1".
                        JSONObject jsonObject = JSON.parseObject(body);
                        String status = jsonObject.getString("status");
                        String msg = jsonObject.getString("msg");
                        if (status.equals("1")) {
                            Toast.makeText(MyAdressActivity.activitys, msg, Toast.LENGTH_SHORT).show();
                            // The adapter's list is not changed here; instead the address screen
                            // is started again from its static activity reference, and that
                            // reference is also the toast's context.
                            Intent intent = new Intent(MyAdressActivity.activitys, MyAdressActivity.class);
                            MyAdressActivity.activitys.startActivity(intent);
                        } else {
                            Toast.makeText(MyAdressActivity.activitys, msg, Toast.LENGTH_SHORT).show();

                        }
                    }
                });
            }
        });

        return convertView;
    }


    public class MyHolder {
        ImageView iv_shdz_def;
        LinearLayout ll_shdz_def, ll_shdz_del;
        TextView tv_shdz_username, tv_shdz_phonenumber, tv_shdz_adress;

    }

}
