/*
 * Lets the user set a participant count and pick one calendar day for an activity, shows the
 * resulting price, and then starts the payment screen. Product data arrives as string extras in
 * onCreate and is kept in fields. initView must run first, because both the initial price
 * calculation and the TextWatcher write into the views it looks up. Each change to the count field
 * recomputes total_pic, taocanprice and hd_total_price, while a single-date tap on the calendar
 * stores downdate. The order button reads those two fields to decide whether to continue, and the
 * package row hands the extras on to ChooseTCActivity.
 */
package com.elsavo.com.elsavo.activaty;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.elsavo.com.elsavo.R;
import com.elsavo.com.elsavo.base.BaseActivaty;
import com.elsavo.com.elsavo.utils.ImageUtils;
import com.elsavo.com.elsavo.view.CalendarView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ChooseHdongTimeActivity extends BaseActivaty implements View.OnClickListener {

    private CalendarView calendar;
    private ImageButton calendarLeft;
    private TextView calendarCenter;
    private ImageButton calendarRight;
    private SimpleDateFormat format;
    private EditText et_cyrs;
    private ImageView iv_gr_us_back;
    private Intent intent;
    /**
     * Shared loader and display options are taken from ImageUtils rather than built here.
     */
    private ImageLoader loader = ImageUtils.loader;
    private DisplayImageOptions options = ImageUtils.options;
    private ImageView iv_hd_items_js;
    private String num;
    /**
     * Price string from the extras; it is parsed as an int and divided by 100 with integer
     * division, so "2550" gives a unit price of 25.
     */
    private String price;
    private TextView tv_total_pic;
    private int total_pic;
    private String products_id;
    private String id;
    private String taocanprice1;
    private TextView tv_total_pic_taocan;
    private int taocanprice;
    private int totalprice;
    private TextView tv_hd_total_price;
    private TextView tv_hd_total_ljxd;
    private String img;
    private TextView tv_mydd_store;
    private String stores;
    private String introduce;
    /**
     * Grand total that is shown and sent on with the order; 0 doubles as "no valid total yet",
     * which makes the order button refuse.
     */
    private int hd_total_price;
    private String name;
    private String products_price;
    private TextView tv_total_taocan;
    /**
     * Picked day as yyyy-MM-dd; it stays null until a single-date calendar tap, which the order
     * button checks.
     */
    private String downdate;
    private LinearLayout ll_hdcp;
    /**
     * Compared with the literal "type": on a match the package line is blanked and adds nothing to
     * the total.
     */
    private String type;
    private String userid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //去除标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // requestWindowFeature above has to run before setContentView, which Android enforces by
        // throwing otherwise.
        setContentView(R.layout.activity_hd_time);
        // Pan mode moves the window up so the focused count field stays visible above the soft
        // keyboard, instead of resizing the layout.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        // Views must be bound before the extras are used below, since the price code writes into
        // them.
        initView();

        //拿到照片路径
        img = getIntent().getStringExtra("img");
        id = getIntent().getStringExtra("id");
        //拿到门店
        stores = getIntent().getStringExtra("stores");
        price = getIntent().getStringExtra("price");
        products_id = getIntent().getStringExtra("products_id");
        introduce = getIntent().getStringExtra("introduce");
        name = getIntent().getStringExtra("name");
        products_price = getIntent().getStringExtra("products_price");
        type = getIntent().getStringExtra("type");
        try {
            tv_mydd_store.setText(stores);
            // Works out totals from any text already in the count field; with an empty field this
            // block is skipped and hd_total_price stays 0.
            num = et_cyrs.getText().toString().trim();
            if (num != null && num.length() != 0) {
                int unitPrice = Integer.parseInt(price) / 100;
                // Example: price "2550" and count "3" give 25 * 3 = 75, shown as ￥75.
                total_pic = Integer.parseInt(num) * unitPrice;
                tv_total_pic.setText("￥"+total_pic);
                if ("type".equals(type)){
                    tv_total_taocan.setText("");
                    tv_total_pic_taocan.setText("");
                    taocanprice=0;
                    hd_total_price = taocanprice + total_pic;
                    tv_hd_total_price.setText("￥"+hd_total_price);
                }else{
                    // The package price gets the same divide-by-100 truncation, is turned into a
                    // string for its label, and is parsed back for the sum; "1999" with total_pic
                    // 75 gives 19 and a grand total of 94.
                    taocanprice1 = Integer.parseInt(products_price) / 100 + "";
                    tv_total_taocan.setText(name);
                    tv_total_pic_taocan.setText("￥" + taocanprice1);
                    taocanprice = Integer.parseInt(taocanprice1);
                    hd_total_price = taocanprice + total_pic;
                    tv_hd_total_price.setText("￥"+hd_total_price);
                }


            }
            loader.init(ImageLoaderConfiguration.createDefault(this));
            loader.displayImage("http://www.studio.example/Public/Uploads/ActiveImg/"+introduce, iv_hd_items_js, options);
        } catch (NumberFormatException e) {
            // A bad number anywhere in this block also skips the image load above, leaving
            // iv_hd_items_js without its image.
            e.printStackTrace();
        }


        format = new SimpleDateFormat("yyyy-MM-dd");
        try {
            // Formatting today and parsing it back drops the time of day, so the calendar gets
            // today at midnight.
            Date date = format.parse(format.format(new Date()));
            //设置日历数据
            calendar.setCalendarData(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // The calendar reports its month as a dash-separated string; the first two parts become
        // the year and month in the header label.
        String[] ya = calendar.getYearAndmonth().split("-");
        calendarCenter.setText(ya[0] + "年" + ya[1] + "月");
        calendarLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each arrow moves the calendar by a month and relabels the header from the string
                // it returns, the same way as the initial label.
                String leftYearAndmonth = calendar.clickLeftMonth();
                String[] ya = leftYearAndmonth.split("-");
                calendarCenter.setText(ya[0] + "年" + ya[1] + "月");
            }
        });
        calendarRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String rightYearAndmonth = calendar.clickRightMonth();
                String[] ya = rightYearAndmonth.split("-");
                calendarCenter.setText(ya[0] + "年" + ya[1] + "月");
            }
        });
        calendar.setOnItemClickListener(new CalendarView.OnItemClickListener() {
            @Override
            public void OnItemClick(Date selectedStartDate,
                                    Date selectedEndDate, Date downDate) {
                // initView turns multi-select off, so normally the else branch runs; the range
                // branch only toasts and never sets downdate.
                if (calendar.isSelectMore()) {
                    Toast.makeText(getApplicationContext(),
                            format.format(selectedStartDate) + "到"
                                    + format.format(selectedEndDate),
                            Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getApplicationContext(),
                            format.format(downDate),
                            Toast.LENGTH_SHORT).show();
                    // Stored in the same yyyy-MM-dd form and later sent to HdPayActivity under the
                    // key "calendarCenter".
                    downdate = format.format(downDate);
                }


            }
        });
    }

    private void initView() {
        calendar = ((CalendarView) findViewById(R.id.calendar));
        // Single selection is what makes OnItemClick deliver a downDate that the order flow can
        // use.
        calendar.setSelectMore(false); //单选
        //初始化控件
        calendarLeft = ((ImageButton) findViewById(R.id.calendarLeft));
        calendarCenter = (TextView) findViewById(R.id.calendarCenter);
        calendarRight = ((ImageButton) findViewById(R.id.calendarRight));
        ll_hdcp = (LinearLayout) findViewById(R.id.ll_hdcp);
        et_cyrs = (EditText) findViewById(R.id.et_cyrs);
        tv_total_pic_taocan = (TextView) findViewById(R.id.tv_total_pic_taocan);
        tv_total_pic = (TextView) findViewById(R.id.tv_total_pic);
        tv_hd_total_price = (TextView) findViewById(R.id.tv_hd_total_price);
        tv_hd_total_ljxd = (TextView) findViewById(R.id.tv_hd_total_ljxd);
        tv_mydd_store = (TextView) findViewById(R.id.tv_mydd_store);
        tv_total_taocan = (TextView) findViewById(R.id.tv_total_taocan);
        iv_gr_us_back = (ImageView) findViewById(R.id.iv_gr_us_back);
        iv_hd_items_js = (ImageView) findViewById(R.id.iv_hd_items_js);
        //设置监听
        ll_hdcp.setOnClickListener(this);
        tv_hd_total_ljxd.setOnClickListener(this);
        iv_gr_us_back.setOnClickListener(this);
        // Only afterTextChanged does work; it repeats the onCreate calculation on every edit so
        // the labels follow the count.
        et_cyrs.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    tv_mydd_store.setText(stores);
                    //人数清空或算不出时合计归零，不留上次的合计
                    hd_total_price = 0;
                    tv_total_pic.setText("");
                    tv_hd_total_price.setText("");
                    num = et_cyrs.getText().toString().trim();
                    if (num != null && num.length() != 0) {
                        int unitPrice = Integer.parseInt(price) / 100;
                        // A count too large for int, or any non-digit input, throws
                        // NumberFormatException and is only logged; the totals stay 0.
                        total_pic = Integer.parseInt(num) * unitPrice;
                        tv_total_pic.setText("￥"+total_pic);
                        if ("type".equals(type)){
                            tv_total_taocan.setText("");
                            tv_total_pic_taocan.setText("");
                            taocanprice=0;
                            hd_total_price = taocanprice + total_pic;
                            tv_hd_total_price.setText("￥"+hd_total_price);
                        }else{
                            taocanprice1 = Integer.parseInt(products_price) / 100 + "";
                            tv_total_taocan.setText(name);
                            tv_total_pic_taocan.setText("￥" + taocanprice1);
                            taocanprice = Integer.parseInt(taocanprice1);
                            hd_total_price = taocanprice + total_pic;
                            tv_hd_total_price.setText("￥"+hd_total_price);
                        }

                    }
                    // The image is reloaded on every edit after the totals, unless a parse error
                    // skipped it.
                    loader.init(ImageLoaderConfiguration.createDefault(ChooseHdongTimeActivity.this));
                    loader.displayImage("http://www.studio.example/Public/Uploads/ActiveImg/"+introduce, iv_hd_items_js, options);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_gr_us_back: //返回
                finish();
                break;
            case R.id.ll_hdcp: //选择套餐
                // Forwards the extras this screen received, with type replaced by "huodong", and
                // then closes itself; the typed count and the picked date are not carried over.
                intent = new Intent(ChooseHdongTimeActivity.this,ChooseTCActivity.class);
                intent.putExtra("type","huodong");
                intent.putExtra("id",id);
                intent.putExtra("img",img);
                intent.putExtra("stores",stores);
                intent.putExtra("price",price);
                intent.putExtra("products_id",products_id);
                intent.putExtra("introduce",introduce);
                intent.putExtra("name",name);
                intent.putExtra("products_price",products_price);
                startActivity(intent);
                finish();
                break;
            case R.id.tv_hd_total_ljxd:  //立即下单
                // An order needs a picked date and a count whose total was worked out.
                if(downdate==null||downdate.trim().length()==0){
                    Toast.makeText(ChooseHdongTimeActivity.this, "请选择时间和日期", Toast.LENGTH_SHORT).show();
                    return;
                }
                // A count of 0 with no package also yields 0 here and is refused the same way as
                // an empty field.
                if(hd_total_price==0){
                    Toast.makeText(ChooseHdongTimeActivity.this, "请输入人数", Toast.LENGTH_SHORT).show();
                    return;
                }
                intent= new Intent(ChooseHdongTimeActivity.this,HdPayActivity.class);
                // The count is re-read from the field rather than taken from num, though
                // afterTextChanged keeps the two equal.
                intent.putExtra("num",et_cyrs.getText().toString().trim());
                intent.putExtra("id",id);
                intent.putExtra("price",price);
                intent.putExtra("stores",stores);
                intent.putExtra("img",img);
                // The total goes as a decimal string, for example 94 becomes "94"; the two
                // integers used to build it are not passed on.
                intent.putExtra("total_price", Integer.toString(hd_total_price));
                intent.putExtra("products_id",products_id);
                intent.putExtra("name",name);
                intent.putExtra("calendarCenter",downdate);
                startActivity(intent);
                break;
        }
    }

}
