package com.elsavo.com.elsavo.utils;

import java.util.ArrayList;
import java.util.Map;

/*
 *上传文件（头像）和表单
 */
public class UploadUtils {

    public void startUpload(int what, String fileKey, Map<String, String> params, ArrayList<String> filePaths,
                            OnUploadProcessListener listener) {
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
