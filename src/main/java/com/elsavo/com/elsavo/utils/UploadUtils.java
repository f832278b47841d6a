/*
 * Sends form fields and files as one multipart request through DataRetrofit's service. The call
 * runs on the io scheduler, and results come back on the main thread through a Handler-backed
 * executor. The listener is called in order: initUpload before the request, then onUploadDone or
 * handleStatus for each response, then onFinish, or onError in place of onFinish if the call
 * fails.
 */
package com.elsavo.com.elsavo.utils;

import android.os.Handler;
import android.os.Looper;

import com.elsavo.com.elsavo.bean.BaseBean;
import com.elsavo.com.elsavo.http.DataRetrofit;
import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import rx.Subscriber;
import rx.schedulers.Schedulers;

/*
 *上传文件（头像）和表单
 */
public class UploadUtils {

    //回调放到主线程执行
    private static final Handler handler = new Handler(Looper.getMainLooper());

    public void startUpload(int what, String fileKey, Map<String, String> params, ArrayList<String> filePaths,
                            final OnUploadProcessListener listener) {
        List<MultipartBody.Part> parts = new ArrayList<>();
        //表单
        for (Map.Entry<String, String> entry : params.entrySet()) {
            parts.add(MultipartBody.Part.createFormData(entry.getKey(), entry.getValue()));
        }
        //文件
        for (String filePath : filePaths) {
            File file = new File(filePath);
            parts.add(MultipartBody.Part.createFormData(fileKey, file.getName(),
                    RequestBody.create(MediaType.parse("image/*"), file)));
        }
        // Runs on the caller's thread before subscribing, so progress can be shown before any
        // result arrives.
        listener.initUpload();
        DataRetrofit.getInstance().getService().uploadSome("", parts)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.from(new Executor() {
                    @Override
                    public void execute(Runnable runnable) {
                        handler.post(runnable);
                    }
                }))
                .subscribe(new Subscriber<BaseBean>() {
                    @Override
                    public void onNext(BaseBean baseBean) {
                        // Any status other than 1, for example 0, goes to handleStatus with the
                        // server's message instead.
                        if (baseBean.status == 1) {
                            //上传成功，把返回的数据交给调用者解析
                            listener.onUploadDone(new Gson().toJson(baseBean));
                        } else {
                            listener.handleStatus(baseBean.status, baseBean.message);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        listener.onError(e);
                    }

                    @Override
                    public void onCompleted() {
                        listener.onFinish();
                    }
                });
    }

    /*
     *上传过程的回调
     */
    public interface OnUploadProcessListener {
        void initUpload();

        void onUploadDone(String message);

        void handleStatus(int status, String msg);

        void onError(Throwable e);

        void onFinish();
    }
}
