/*
 * Retrofit service interface returning RxJava Observables: a GET to any absolute URL that yields
 * the raw body, and a multipart POST of file parts.
 */
package com.elsavo.com.elsavo;

import com.elsavo.com.elsavo.bean.BaseBean;

import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Url;

import rx.Observable;

public interface ApiData {
    //文件下载，传入一个url
    @GET
    Observable<ResponseBody> downloadFile(@Url String fileUrl);
    /****
     * 多个文件或者图片上传
     * **/
    @Multipart
    @POST("{url}")
    Observable<BaseBean> uploadSome(
            @Path("url") String url,
            @Part List<MultipartBody.Part> pics
    );
}
