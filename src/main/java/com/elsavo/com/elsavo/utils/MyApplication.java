/*
 * Sets up libraries once per process. An instance initializer registers sharing-platform keys
 * during construction, before onCreate runs. onCreate then configures autolayout to use the device
 * size, registers for push messages, stores the application context, and initializes the share and
 * feedback SDKs. getContext serves that context statically to helpers such as BackUtil and
 * DotsUtils.
 */
package com.elsavo.com.elsavo.utils;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMShareAPI;
import com.zhy.autolayout.config.AutoLayoutConifg;

/*
 *获取上下文
 */
public class MyApplication extends Application {
    //友盟第三方的appid
    {
        PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");


        PlatformConfig.setSinaWeibo("YOUR_SINA_WEIBO_APP_KEY", "YOUR_SINA_WEIBO_APP_SECRET");
        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");

        PlatformConfig.setPinterest("YOUR_PINTEREST_APP_ID");
    }

    private static Context context;
    @Override
    public void onCreate() {
        super.onCreate();
        AutoLayoutConifg.getInstance().useDeviceSize();
        PushAgent mPushAgent = PushAgent.getInstance(this);
//注册推送服务，每次调用register方法都会回调该接口
        mPushAgent.register(new IUmengRegisterCallback() {

            @Override
            public void onSuccess(String deviceToken) {
                //注册成功会返回device token
                Log.e("Tga",deviceToken);
            }

            @Override
            public void onFailure(String s, String s1) {
                Log.e("fail",s);
            }
        });
        // Assigned only after push registration starts, so getContext() returns null for any code
        // that runs before this line.
        context = getApplicationContext();
        UMShareAPI.get(this);
        FeedbackAPI.init(this, "YOUR_FEEDBACK_APP_KEY");
    }
    public static Context getContext() {
        return context;
    }
}
