/*
 * Shows the user's profile screen and routes its entries to other screens. onCreateView inflates
 * the layout, looks up the views and registers this fragment as the click listener for each of
 * them. onResume then rereads the name, signature and avatar file name from MyPreferences, so
 * edits stored while another screen was in front show on return. onClick launches settings,
 * profile editing, order lists, coupons, addresses or the share panel, and umShareListener plus
 * onActivityResult complete the share flow.
 */
package com.elsavo.com.elsavo.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.elsavo.com.elsavo.R;
import com.elsavo.com.elsavo.activaty.LoginActivity;
import com.elsavo.com.elsavo.activaty.MyAdressActivity;
import com.elsavo.com.elsavo.activaty.MyCouponActivity;
import com.elsavo.com.elsavo.activaty.MyOrderActivity;
import com.elsavo.com.elsavo.activaty.MyShezhiActivity;
import com.elsavo.com.elsavo.activaty.MyUpdateInfoActivity;
import com.elsavo.com.elsavo.preferences.MyPreferences;
import com.elsavo.com.elsavo.utils.ImageUtils;

public class GeRenFragment extends Fragment implements View.OnClickListener {
    private View view;

    private TextView tv_user_name;
    private TextView tv_user_js;
    private ImageView iv_gr_back;
    private ImageView iv_gr_sz;
    private ImageView iv_login;
    private ImageView iv_ge_vip;
    private LinearLayout ll_allorder, ll_waitpayorder, ll_evaluateorder, ll_gr_yhj, ll_gr_fxapp, ll_gr_shdz;
    /**
     * Every onClick branch that starts an activity reuses this field, and each branch overwrites
     * it before use.
     */
    private Intent intent;
    private MyPreferences myPreferences;
    private String user_img;
    private String user_sign;
    private String user_name;
    /**
     * The loader and display options are the shared ones from ImageUtils, the same source
     * XiangmuTCAdapter uses.
     */
    private ImageLoader loader = ImageUtils.loader;
    private DisplayImageOptions options = ImageUtils.options;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated without attaching; the fragment manager adds the returned view to
        // container.
        view = inflater.inflate(R.layout.fragment_gr_grzx, container, false);
        // initViews must run before initClickListenner, which dereferences the views it looks up.
        initViews();
        initClickListenner();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume, rather than once in onCreateView, keeps the header current
        // after returning from MyUpdateInfoActivity or settings.
        loadUserInfo();
    }

    private void loadUserInfo() {
        // A new MyPreferences is built on each load, and the field keeps only the latest one.
        myPreferences = new MyPreferences(getActivity());
        user_img = myPreferences.ReadUserImg();
        user_sign = myPreferences.ReadSign();
        user_name = myPreferences.ReadUserName();
        // Any exception while binding is printed and swallowed, so a failure part way leaves
        // earlier fields set and later ones untouched.
        try {
            tv_user_name.setText(user_name);
            tv_user_js.setText(user_sign);
            loader.init(ImageLoaderConfiguration.createDefault(getActivity()));
            // The avatar URL is the fixed user-image upload path with the stored file name
            // appended.
            loader.displayImage("http://www.medshop.example/Public/Uploads/UserImg/" + user_img, iv_login, options);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*************************************
     * 初始化控件
     **************************************/
    private void initViews() {
        iv_gr_back = (ImageView) view.findViewById(R.id.iv_gr_us_back);
        iv_gr_sz = (ImageView) view.findViewById(R.id.iv_gr_sz);
        iv_login = (ImageView) view.findViewById(R.id.iv_login);
        iv_ge_vip = (ImageView) view.findViewById(R.id.iv_ge_vip);
        tv_user_name = (TextView) view.findViewById(R.id.tv_user_name);
        tv_user_js = (TextView) view.findViewById(R.id.tv_user_js);

        //全部订单
        ll_allorder = (LinearLayout) view.findViewById(R.id.ll_allorder);
        //待付款订单
        ll_waitpayorder = (LinearLayout) view.findViewById(R.id.ll_waitpayorder);
        //待评价订单
        ll_evaluateorder = (LinearLayout) view.findViewById(R.id.ll_evaluateorder);
        //优惠券
        ll_gr_yhj=(LinearLayout) view.findViewById(R.id.ll_gr_yhj);
        // These are the share-app and delivery-address entries, matched by the ll_gr_fxapp and
        // ll_gr_shdz cases in onClick.
        ll_gr_fxapp=(LinearLayout) view.findViewById(R.id.ll_gr_fxapp);
        ll_gr_shdz=(LinearLayout) view.findViewById(R.id.ll_gr_shdz);
    }

    /*************************************
     * 初始化控件点击事件
     **************************************/
    private void initClickListenner() {
        // Every view registered here is routed through the single onClick switch by view id; a
        // view id with no case there does nothing when tapped.
        iv_gr_back.setOnClickListener(this);
        iv_gr_sz.setOnClickListener(this);
        iv_login.setOnClickListener(this);
        ll_allorder.setOnClickListener(this);
        ll_waitpayorder.setOnClickListener(this);
        ll_evaluateorder.setOnClickListener(this);
        ll_gr_yhj.setOnClickListener(this);
        ll_gr_fxapp.setOnClickListener(this);
        ll_gr_shdz.setOnClickListener(this);
    }

    /*************************************
     * 重写方法onClick
     **************************************/
    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view id; each launching branch builds a fresh Intent into the
        // shared intent field.
        switch (v.getId()) {
            //设置
            case R.id.iv_gr_sz:
                intent = new Intent(getActivity(), MyShezhiActivity.class);
                getActivity().startActivity(intent);
                break;
            //头像点击 跳转修改资料
            case R.id.iv_login:
                intent = new Intent(getActivity(), MyUpdateInfoActivity.class);
                // Tags this launch with the extra first set to first, which the settings branch
                // does not send.
                intent.putExtra("first","first");
                getActivity().startActivity(intent);
                break;
            //全部订单
            case R.id.ll_allorder:
                intent = new Intent(getActivity(), MyOrderActivity.class);
                // The msg extra picks the order filter: 0 here for all orders, 1 for awaiting
                // payment, 2 for awaiting review.
                intent.putExtra("msg", "0");
                getActivity().startActivity(intent);
                break;
            //待付款
            case R.id.ll_waitpayorder:
                intent = new Intent(getActivity(), MyOrderActivity.class);
                intent.putExtra("msg", "1");
                getActivity().startActivity(intent);
                break;
            //待评价
            case R.id.ll_evaluateorder:
                intent = new Intent(getActivity(), MyOrderActivity.class);
                intent.putExtra("msg", "2");
                getActivity().startActivity(intent);
                break;
            //优惠卷
            case R.id.ll_gr_yhj:
                //判断是否登录，若已登录跳转到优惠劵
                if(isLogin()){
                    intent= new Intent(getActivity(), MyCouponActivity.class);
                    getActivity().startActivity(intent);
                }else {
                    //跳转至登录页面
                    Intent login_intent =new Intent(getActivity(),LoginActivity.class);
                    // Uses the fragment's own startActivity, unlike the other branches, which go
                    // through getActivity(); both simply open LoginActivity.
                    startActivity(login_intent);
                }
                break;
            //配送地址
            case R.id.ll_gr_shdz:
                intent= new Intent(getActivity(), MyAdressActivity.class);
                getActivity().startActivity(intent);
                break;
            //分享APP
            case R.id.ll_gr_fxapp:
                // Builds a share of fixed text, the bundled share_icon_logo image and the site's
                // home page, offered only on WeChat, WeChat Moments, QQ and QZone. Results come
                // back through umShareListener.
                UMImage umImage =new UMImage(getActivity(),R.drawable.share_icon_logo);
                new ShareAction(getActivity()).withText("\u8ba9\u6bcf\u4e2a\u4eba\u90fd\u6210\u4e3a\u533b\u751f\uff01We Are Doctor!").withMedia(umImage).withTargetUrl("http://www.medshop.example/")
                        .setDisplayList(SHARE_MEDIA.WEIXIN,SHARE_MEDIA.WEIXIN_CIRCLE,SHARE_MEDIA.QQ,SHARE_MEDIA.QZONE)
                        .setCallback(umShareListener).open();
                break;
        }
    }
    /**
     * 判断是否已经登录
     */
    private Boolean isLogin() {
        // Login state comes only from the stored user id: the user counts as logged in whenever
        // that id is non-empty.
        MyPreferences myPreferences = new MyPreferences(getActivity());
        String user_id = myPreferences.ReadUserIDDDD();
        if (user_id.equals("")) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Created with the fragment. Each callback shows a short toast naming the platform, and errors
     * also log the throwable's message when one is given.
     */
    private UMShareListener umShareListener =new UMShareListener() {
        /**
         * @descrption 分享成功的回调
         * @param platform 平台类型
         */
        @Override
        public void onResult(SHARE_MEDIA platform) {
            Log.d("plat","platform"+platform);

            // Compares the enum name, so only WEIXIN_FAVORITE gets its own toast text; every other
            // platform shares one success message.
            if(platform.name().equals("WEIXIN_FAVORITE")){
                Toast.makeText(getActivity(),platform + " \u6536\u85cf\u6210\u529f\u5566",Toast.LENGTH_SHORT).show();
            }else{
                Toast.makeText(getActivity(),platform + " \u5206\u4eab\u6210\u529f\u5566",Toast.LENGTH_SHORT).show();
            }
        }

        /**
         * @descrption 分享失败的回调
         * @param platform 平台类型
         * @param t 错误原因
         */
        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(getActivity(),platform + " \u5206\u4eab\u5931\u8d25\u5566",Toast.LENGTH_SHORT).show();
            if(t!=null){
                Log.d("throw","throw:"+t.getMessage());
            }
        }

        /**
         * @descrption 分享取消的回调
         * @param platform 平台类型
         */
        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(getActivity(),platform + " \u5206\u4eab\u53d6\u6d88\u4e86",Toast.LENGTH_SHORT).show();
        }
    };
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the result to UMShareAPI so the share SDK receives the outcome of flows it
        // started through another activity.
        UMShareAPI.get(getActivity()).onActivityResult(requestCode, resultCode, data);
        Log.d("result","onActivityResult");
    }
}
