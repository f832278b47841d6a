/*
 * Shows the signed-in user's profile, read from MyPreferences, and submits it to the server. Each
 * row opens a separate edit screen. onResume reloads the cached fields once those screens return.
 * An avatar goes from gallery or camera into a crop activity, and its results come back through
 * onActivityResult. The cropped bitmap is rounded, displayed and saved to external storage, which
 * sets filePath. On save, a non-blank filePath sends a multipart upload with the image; otherwise
 * a plain form post without it is sent.
 */
package com.elsavo.com.elsavo.activaty;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.elsavo.com.elsavo.R;
import com.elsavo.com.elsavo.base.BaseActivaty;
import com.elsavo.com.elsavo.http.HttpClient;
import com.elsavo.com.elsavo.http.HttpResponseHandler;
import com.elsavo.com.elsavo.preferences.MyPreferences;
import com.elsavo.com.elsavo.utils.ImageUtils;
import com.elsavo.com.elsavo.utils.StringUtils;
import com.elsavo.com.elsavo.utils.ToastUtils;
import com.elsavo.com.elsavo.utils.UploadUtils;
import com.elsavo.com.elsavo.utils.Utils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * 个人信息
 *
 */
public class MyUpdateInfoActivity extends BaseActivaty implements View.OnClickListener {

    private ImageView iv_update_img, iv_gr_us_back;
    private LinearLayout ll_upinfo_img, ll_upinfo_nc, ll_upinfo_xm, ll_upinfo_sex, ll_upinfo_time, ll_upinfo_height, ll_upinfo_weight, ll_upinfo_sign, ll_upinfo_phone;

    private Button btn_up_save;
    private TextView tv_up_nc, tv_up_sex, tv_up_time, tv_up_height, tv_up_weight, tv_up_sign, tv_up_xm, tv_up_phone;
    private Intent intent;
    private MyPreferences myPreferences;
    /**
     * Profile values cached from MyPreferences; both save paths send these fields rather than the
     * TextView contents, so they must be reloaded after an edit screen writes new values.
     */
    private String user_sex, user_name, user_nickname, user_height, user_weight, user_sign,
            user_month, user_day, user_year, user_phone;
    private File user_img;
    private File fileimg;

    /**
     * Avatar file name from preferences, appended to the image base URL when the profile is first
     * loaded.
     */
    private static String img;

    private ImageLoader loader = ImageUtils.loader;
    private DisplayImageOptions options = ImageUtils.options;
    /**
     * Static, so it is shared by every instance in the process; once true, a later new instance
     * also reloads on its first onResume, repeating the load onCreate already did.
     */
    private static boolean resumedBefore = false;
    /**
     * Local path of the avatar to upload; null or blank means no new avatar was chosen, which
     * makes the save button take the getData path instead of updateInfo.
     */
    private String filePath;
    private static String IMG;
    private static String localPath;
    /**
     * 裁剪图片的请求码
     */
    private static final int CROP_SMALL_PICTURE = 2;
    /**
     * Static so it survives until onActivityResult; holds the camera output Uri first, then is
     * replaced by whatever Uri startPhotoZoom crops, which setImageToView resolves to a path.
     */
    protected static Uri tempUri;
    //选本地照片
    protected static final int CHOOSE_PICTURE = 0;
    //拍照
    protected static final int TAKE_PICTURE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, otherwise Android throws when the
        // feature is requested.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.fragment_gr_grxx);
        // Views must be looked up before listeners are attached and before the preference values
        // are written into them.
        initView();
        initClickListener();
        getMyPreferences();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first resume follows onCreate, which has already loaded everything; later resumes
        // follow a return from an edit screen, whose saved value must be shown and cached.
        if (resumedBefore) {
            getMyPreferences2();
        } else {
            resumedBefore = true;
        }
    }

    /**
     * Same load as getMyPreferences but without touching the avatar, so a freshly cropped image
     * shown in iv_update_img is not replaced by the stored server image.
     */
    private void getMyPreferences2() {
        myPreferences = new MyPreferences(this);
        user_name = myPreferences.ReadXingMing();
        user_nickname = myPreferences.ReadUserName();
        user_sex = myPreferences.ReadSexId();
        user_year = myPreferences.ReadYear();
        user_month =myPreferences.ReadMonth();
        user_day = myPreferences.ReadDay();
        user_height = myPreferences.ReadHeight();
        user_weight = myPreferences.ReadWeight();
        user_sign = myPreferences.ReadSign();
        user_phone = myPreferences.ReadPhone_Number();
        try {
            tv_up_nc.setText(user_nickname);
            tv_up_xm.setText(user_name);
            // "0" shows Woman and "1" shows Man; any other number leaves the text as it was, and a
            // non-numeric value throws NumberFormatException, caught below, so the remaining rows
            // are not updated.
            if (user_sex != null &&
                    user_sex.trim().length() != 0) {
                if (Integer.parseInt(user_sex) == 0) {
                    tv_up_sex.setText(StringUtils.Woman);
                } else if (Integer.parseInt(user_sex) == 1) {
                    tv_up_sex.setText(StringUtils.Man);
                }
            }
            // Parts are joined with dashes, e.g. year 1990, month 5, day 3 gives "1990-5-3"; a
            // missing part appears as "null" through string concatenation.
            tv_up_time.setText(user_year + "-" + user_month + "-" + user_day);
            tv_up_height.setText(user_height);
            tv_up_weight.setText(user_weight);
            tv_up_phone.setText(user_phone);
            tv_up_sign.setText(user_sign);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    private void getMyPreferences() {
        myPreferences = new MyPreferences(this);
        user_name = myPreferences.ReadXingMing();
        user_nickname = myPreferences.ReadUserName();
        user_sex = myPreferences.ReadSexId();
        user_year = myPreferences.ReadYear();
        user_month =myPreferences.ReadMonth();
        user_day = myPreferences.ReadDay();
        user_height = myPreferences.ReadHeight();
        user_weight = myPreferences.ReadWeight();
        user_sign = myPreferences.ReadSign();
        user_phone = myPreferences.ReadPhone_Number();
        // The avatar name is read only here, not in getMyPreferences2.
        img = myPreferences.ReadUserImg();
        try {
            tv_up_nc.setText(user_nickname);
            tv_up_xm.setText(user_name);
            if (user_sex != null &&
                    user_sex.trim().length() != 0) {
                if (Integer.parseInt(user_sex) == 0) {
                    tv_up_sex.setText(StringUtils.Woman);
                } else if (Integer.parseInt(user_sex) == 1) {
                    tv_up_sex.setText(StringUtils.Man);
                }
            }
            loader.init(ImageLoaderConfiguration.createDefault(MyUpdateInfoActivity.this));
            // The image URL is the fixed upload folder plus the stored file name, e.g. stored
            // "a.jpg" loads the folder's "a.jpg".
            loader.displayImage("http://www.demo-app.example/Public/Uploads/UserImg/" + img, iv_update_img, options);
            tv_up_time.setText(user_year + "-" + user_month + "-" + user_day);
            tv_up_height.setText(user_height);
            tv_up_weight.setText(user_weight);
            tv_up_phone.setText(user_phone);
            tv_up_sign.setText(user_sign);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    private void initView() {
        btn_up_save = (Button) findViewById(R.id.btn_up_save);
        iv_gr_us_back = (ImageView) findViewById(R.id.iv_gr_us_back);
        iv_update_img = (ImageView) findViewById(R.id.iv_update_img);
        ll_upinfo_img = (LinearLayout) findViewById(R.id.ll_upinfo_img);
        ll_upinfo_nc = (LinearLayout) findViewById(R.id.ll_upinfo_nc);
        ll_upinfo_xm = (LinearLayout) findViewById(R.id.ll_upinfo_xm);
        ll_upinfo_sex = (LinearLayout) findViewById(R.id.ll_upinfo_sex);
        ll_upinfo_time = (LinearLayout) findViewById(R.id.ll_upinfo_time);
        ll_upinfo_height = (LinearLayout) findViewById(R.id.ll_upinfo_height);
        ll_upinfo_weight = (LinearLayout) findViewById(R.id.ll_upinfo_weight);
        ll_upinfo_phone = (LinearLayout) findViewById(R.id.ll_upinfo_phone);
        ll_upinfo_sign = (LinearLayout) findViewById(R.id.ll_upinfo_sign);
        tv_up_nc = (TextView) findViewById(R.id.tv_up_nc);
        tv_up_xm = (TextView) findViewById(R.id.tv_up_xm);
        tv_up_sex = (TextView) findViewById(R.id.tv_up_sex);
        tv_up_time = (TextView) findViewById(R.id.tv_up_time);
        tv_up_height = (TextView) findViewById(R.id.tv_up_height);
        tv_up_weight = (TextView) findViewById(R.id.tv_up_weight);
        tv_up_phone = (TextView) findViewById(R.id.tv_up_phone);
        tv_up_sign = (TextView) findViewById(R.id.tv_up_sign);
    }

    private void initClickListener() {
        iv_gr_us_back.setOnClickListener(this);
        ll_upinfo_img.setOnClickListener(this);
        ll_upinfo_nc.setOnClickListener(this);
        ll_upinfo_xm.setOnClickListener(this);
        ll_upinfo_sex.setOnClickListener(this);
        ll_upinfo_time.setOnClickListener(this);
        ll_upinfo_height.setOnClickListener(this);
        ll_upinfo_weight.setOnClickListener(this);
        ll_upinfo_sign.setOnClickListener(this);
        ll_upinfo_phone.setOnClickListener(this);
        btn_up_save.setOnClickListener(this);
        iv_update_img.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_gr_us_back:
                finish();
                break;
            case R.id.btn_up_save:
                // filePath is only set after a crop completes, so a new avatar routes to the
                // multipart upload, which also carries the profile fields; without one the fields
                // go by form post.
                if (filePath != null && filePath.trim().length() > 0) {
                    updateInfo();
                } else {
                    getData();
                }
                break;
            case R.id.ll_upinfo_img:
                showChoosePicDialog();
                break;
            case R.id.ll_upinfo_nc:
                // Each row opens its edit screen; the new value shows here only after onResume
                // reloads preferences.
                intent = new Intent(this, NameActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_upinfo_xm:
                intent = new Intent(this, XingMingActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_upinfo_sex:
                intent = new Intent(this, SexActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_upinfo_time:
                intent = new Intent(this, TimeActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_upinfo_height:
                intent = new Intent(this, HeightActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_upinfo_weight:
                intent = new Intent(this, WeightActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_upinfo_sign:
                intent = new Intent(this, SignActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_upinfo_phone:
                intent = new Intent(this, PhoneActivity.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * 设置头像方法
     */
    protected void showChoosePicDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("设置头像");
        String[] items = {"选择本地照片", "拍照"};
        builder.setNegativeButton("取消", null);
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // which is the tapped item's position, and CHOOSE_PICTURE (0) and TAKE_PICTURE (1)
                // match the order of items, so it doubles as the request code.
                switch (which) {
                    case CHOOSE_PICTURE: // 选择本地照片
                        // ACTION_GET_CONTENT returns the picked image's Uri in the result Intent,
                        // read in onActivityResult.
                        Intent openAlbumIntent = new Intent(Intent.ACTION_GET_CONTENT);
                        openAlbumIntent.setType("image/*");
                        startActivityForResult(openAlbumIntent, CHOOSE_PICTURE);
                        break;
                    case TAKE_PICTURE: // 拍照
                        Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        // The camera writes to a fixed image.jpg at the storage root, overwriting
                        // any earlier capture; the Uri is kept in tempUri because the result
                        // Intent is not used for this request.
                        tempUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "image.jpg"));
                        // 将拍照所得的相片保存到SD卡根目录
                        openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, tempUri);
                        startActivityForResult(openCameraIntent, TAKE_PICTURE);
                        break;
                }
            }
        });
        builder.create().show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, leaving the current avatar and filePath
        // unchanged.
        if (resultCode == RESULT_OK) { // 如果返回码是可以用的
            switch (requestCode) {
                case TAKE_PICTURE:
                    try {
                        // The camera saved its photo to tempUri, so that file is what goes to
                        // cropping.
                        startPhotoZoom(tempUri); // 开始对图片进行裁剪处理
                    } catch (Exception e) {
                        Toast.makeText(MyUpdateInfoActivity.this, "图片处理失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case CHOOSE_PICTURE:
                    try {
                        // A null result Intent throws here and is reported by the toast instead of
                        // crashing.
                        startPhotoZoom(data.getData()); // 开始对图片进行裁剪处理
                    } catch (Exception e) {
                        Toast.makeText(MyUpdateInfoActivity.this, "图片处理失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case CROP_SMALL_PICTURE:
                    // With return-data set, the cropped bitmap arrives in the result extras, so a
                    // null Intent means nothing to show.
                    if (data != null) {
                        try {
                            setImageToView(data); // 让刚才选择裁剪得到的图片显示在界面上
                        } catch (Exception e) {
                            Toast.makeText(MyUpdateInfoActivity.this, "图片处理失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
            }
        }
    }

    /**
     * 解析路径URI
     *
     * @param context 上下文环境
     * @param uri     路径URI
     * @return 路径
     */
    public static String getRealPathFromURI(Context context, Uri uri) {
        String result = null;

        if (uri != null) {
            String scheme = uri.getScheme();

            if (scheme == null) {
                result = uri.getPath();
            } else if (ContentResolver.SCHEME_FILE.equals(scheme)) {//使用文件的解析方式解析URI
                result = uri.getPath();
            } else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {//通过ContentResolver查询文件路径
                // The query may return null, so the cursor is checked before use and closed only
                // when it exists.
                Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);

                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);

                        if (index > -1) {
                            result = cursor.getString(index);
                        }
                    }

                    cursor.close();
                }
            }
        }

        return result;
    }

    /**
     * 裁剪图片方法实现
     *
     * @param uri
     */
    protected void startPhotoZoom(Uri uri) {
        if (uri == null) {
            Log.i("tag", "The uri is not exist.");
        }
        tempUri = uri;
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // 设置裁剪
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", 150);
        intent.putExtra("outputY", 150);
        // The cropped bitmap is returned in the result extras under "data", which setImageToView
        // reads.
        intent.putExtra("return-data", true);
        startActivityForResult(intent, CROP_SMALL_PICTURE);
    }

    /**
     * 保存裁剪之后的图片数据
     *
     * @param picdata
     */
    protected void setImageToView(Intent picdata) {
        Bundle extras = picdata.getExtras();
        if (extras != null) {
            //裁剪部分的头像设置到ImageView上
            Bitmap btm = extras.getParcelable("data");
            btm = Utils.toRoundBitmap(btm, tempUri);
            iv_update_img.setImageBitmap(btm);
            // The source image's path is the fallback upload file if saving the cropped bitmap
            // locally returns null.
            String tmp = getRealPathFromURI(getApplicationContext(), tempUri);
            if (tmp != filePath) {
                filePath = tmp;
            }
            //保存头像到本地
            uploadPic(btm);
        }
    }

    /**
     * 保存头像图片到本地
     *
     * @param bitmap
     */
    private void uploadPic(Bitmap bitmap) {
        // 保存图片到本地
        localPath = Utils.savePhoto(bitmap, Environment
                .getExternalStorageDirectory().getAbsolutePath(), String
                .valueOf(System.currentTimeMillis()));
        if (localPath != null) {
            IMG = localPath;
            filePath = localPath; //上传裁剪后的头像
        }
    }


    /**
     * 更新服务器的个人信息
     */
    private void updateInfo() {
        if (TextUtils.isEmpty(user_nickname)) {
            ToastUtils.showToast(this, "昵称名不能为空");
        } else {
            Map<String, String> params = new HashMap<String, String>();
            if (!TextUtils.isEmpty(user_name)) {
                params.put("user_name", user_name);
            }
            if (!TextUtils.isEmpty(user_nickname)) {
                params.put("user_nickname", user_nickname);
            }
            if (!TextUtils.isEmpty(user_sign)) {
                params.put("user_sign", user_sign);
            }
            // Unlike the other fields, sex is added even when empty or null.
            params.put("user_sex", user_sex);
            if (!TextUtils.isEmpty(user_height)) {
                params.put("user_height", user_height);
            }
            if (!TextUtils.isEmpty(user_weight)) {
                params.put("user_weight", user_weight);
            }
            if (!TextUtils.isEmpty(user_year)) {
                params.put("user_year", user_year);
            }
            if (!TextUtils.isEmpty(user_month)) {
                params.put("user_month", user_month);
            }
            if (!TextUtils.isEmpty(user_day)) {
                params.put("user_day", user_day);
            }

            UploadUtils upload = new UploadUtils();
            ArrayList<String> filePaths = new ArrayList<>();
            filePaths.add(filePath);
            // The progress dialog is removed either by onFinish or by onError.
            showProgressDialog();
            upload.startUpload(305, "user_img", params, filePaths, new UploadUtils.OnUploadProcessListener() {

                @Override
                public void onUploadDone(String message) {
                    // The response must be JSON with a data object holding user_img; that name is
                    // stored so the next profile load shows the uploaded avatar.
                    JSONObject jsonBody = JSON.parseObject(message).getJSONObject("data");
                    MyPreferences myPreferences = new MyPreferences(MyUpdateInfoActivity.this);
                    myPreferences.WriteUserImg(jsonBody.getString("user_img"));
                    Toast.makeText(MyUpdateInfoActivity.this, "信息保存成功", Toast.LENGTH_SHORT).show();
                    intent = new Intent(MyUpdateInfoActivity.this, MainActivity.class);
                    // The "page" extra of "4" is handed to MainActivity; the form-post path does
                    // not pass it.
                    intent.putExtra("page", "4");
                    startActivity(intent);
                    finish();
                }

                @Override
                public void onError(Throwable e) {
                    Toast.makeText(MyUpdateInfoActivity.this, "信息保存失败", Toast.LENGTH_SHORT).show();
                    removeProgressDialog();
                }


                @Override
                public void initUpload() {

                }

                @Override
                public void handleStatus(int status, String msg) {
                    // Every status report from the uploader shows the failure toast; the dialog is
                    // still removed in onFinish.
                    Toast.makeText(MyUpdateInfoActivity.this, "信息保存失败", Toast.LENGTH_SHORT).show();

                }

                @Override
                public void onFinish() {
                    removeProgressDialog();
                }
            });
        }
    }

    /**
     * 提交个人信息（不含头像）
     */
    public void getData() {
        RequestBody requestBody = new FormBody.Builder()
                .add("user_name", user_name)
                .add("user_nickname", user_nickname)
                .add("user_sex", user_sex)
                .add("user_year", user_year)
                .add("user_month", user_month)
                .add("user_day", user_day)
                .add("user_height", user_height)
                .add("user_weight", user_weight)
                .add("user_sign", user_sign)
                .build();
        HttpClient.post("https://www.demo-app.example/Api/Personal/updateInfo/", requestBody, new HttpResponseHandler() {
            @Override
            public void onSuccess(String body) {
                if (!"1".equals(JSON.parseObject(body).getString("status"))) {
                    Toast.makeText(MyUpdateInfoActivity.this, "信息保存失败", Toast.LENGTH_SHORT).show();
                    return;
                }
                Toast.makeText(MyUpdateInfoActivity.this, "信息保存成功", Toast.LENGTH_SHORT).show();
                // On success the app opens MainActivity without a page extra and closes this
                // screen.
                intent = new Intent(MyUpdateInfoActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
            }

            @Override
            public void onFailure(Request request, IOException e) {
                // On a network failure the screen stays open with its values, so the user can
                // press save again.
                Toast.makeText(MyUpdateInfoActivity.this, "网络连接失败", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
