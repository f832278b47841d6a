/*
 * Runs a booking screen where the user picks one date on a calendar and types a head count, keeps
 * a running price from values passed in the launching intent, then hands the order to one of two
 * payment screens. onCreate reads the extras, binds views through initView, works out a first
 * total from whatever the count field already holds, and sets up the calendar and its month
 * buttons. The text watcher on the count field redoes the same total on each edit, and the date
 * listener stores the picked day in downdate. onClick reads hd_total_price and downdate and
 * refuses to go on until both are set, so the total must be recomputed whenever an input it rests
 * on changes.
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.elsavo.com.elsavo.R;
import com.elsavo.com.elsavo.base.BaseActivaty;
import com.elsavo.com.elsavo.utils.ImageUtils;
import com.elsavo.com.elsavo.utils.StringUtils;
import com.elsavo.com.elsavo.view.CalendarView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Registers itself as the click listener for the back image, the package row and the order button,
 * and onClick tells them apart by view id.
 */
public class ChooseTimeActivity extends BaseActivaty implements View.OnClickListener {
    private LinearLayout ll_taocan;
    private ImageView iv_sy_items_xmtc_left;
    private ImageView iv_sy_items_xmtc_center;
    private TextView tv_xmtc_gbt;
    private TextView tv_details_cp;
    private CalendarView calendar;
    private ImageButton calendarLeft;
    private TextView calendarCenter;
    private ImageButton calendarRight;
    private LinearLayout ll_hdcp;
    private ImageView iv_back;
    private TextView tv_mydd_store;
    private RelativeLayout rl_top;
    private ImageView iv_hd_items_buy;
    private TextView tv_taocan;
    private EditText tv_cyrs;
    /**
     * One yyyy-MM-dd pattern serves three jobs: trimming the time off today's date, formatting the
     * toasts, and building the downdate string sent to payment.
     */
    private SimpleDateFormat format;
    private TextView tv_total_pic;
    private TextView tv_hd_total_ljxd;
    private TextView tv_hd_total_price;
    private Intent intent;
    /**
     * Read from the intent and only forwarded to the next screens; none of the totals use it.
     */
    private String price;
    /**
     * Trimmed text of the count field as last read, parsed as the number of people.
     */
    private String num;
    /**
     * Count times the per-person price in whole units, for example 3 × 50 = 150.
     */
    private int total_pic;
    private String pic;
    private String img;
    private String proid;
    private String userid;
    /**
     * Per-person price as a digit string; the totals use it divided by 100 with the remainder
     * dropped, so "12850" counts as 128.
     */
    private String save_price;
    private String tv_store;
    private String products_id;
    /**
     * A non-blank value selects the package row and the TaoCanPayActivity path; a blank one falls
     * through to pro_id and SyPayActivity.
     */
    private String package_id;
    private String pro_id;
    private String name;
    private String type;
    /**
     * Taken from ImageUtils rather than created here, as are the display options below.
     */
    private ImageLoader loader = ImageUtils.loader;
    private String products_price;
    /**
     * Package part of the total: 0 when type is "type", otherwise products_price / 100.
     */
    private int taocanprice;
    /**
     * Grand total taocanprice + total_pic; onClick reads 0 as no usable count yet, so a pass that
     * cannot finish the sum must leave it at 0.
     */
    private int hd_total_price;
    /**
     * Day picked in single-select mode as yyyy-MM-dd; stays null until a date is tapped, which
     * blocks ordering.
     */
    private String downdate;
    private DisplayImageOptions options = ImageUtils.options;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 去除标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // setContentView has to come after requestWindowFeature, because Android rejects a window
        // feature request once content has been set.
        setContentView(R.layout.fragment_hd_item_buy);
        // Pans the window instead of resizing it when the keyboard opens for the count field.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        // A missing extra leaves its field null, and Integer.parseInt(null) throws
        // NumberFormatException, which the catch below absorbs.
        price = getIntent().getStringExtra("price");
        package_id = getIntent().getStringExtra("package_id");
        img = getIntent().getStringExtra("img");
        pro_id = getIntent().getStringExtra("pro_id");
        proid = getIntent().getStringExtra("proid");
        pic = getIntent().getStringExtra("pic");
        save_price = getIntent().getStringExtra("save_price");
        tv_store = getIntent().getStringExtra("tv_store");
        products_id = getIntent().getStringExtra("products_id");
        type=getIntent().getStringExtra("type");//为"type"时不计套餐价格
        name=getIntent().getStringExtra("name");//名称
        products_price=getIntent().getStringExtra("products_price");//套餐价格

        // Views must be bound before the block below writes to them.
        initView();
        // Runs once for the count field's starting text before any edit; the watcher set in
        // initView repeats the same sums after each change.
        try {
            // A non-blank package_id shows the package row with its name and images: img in the
            // left and buy images, pic in the centre one.
            if (package_id != null && package_id.trim().length() != 0) {
                ll_taocan.setVisibility(View.VISIBLE);
                tv_xmtc_gbt.setText(name);
                // The shared loader is given a default configuration before any displayImage call
                // is made on it.
                loader.init(ImageLoaderConfiguration.createDefault(this));
                loader.displayImage("http://www.app-server.example/Public/Uploads/ProjectImg/" + img, iv_sy_items_xmtc_left, options);
                loader.displayImage("http://www.app-server.example/Public/Uploads/ProjectImg/" + pic, iv_sy_items_xmtc_center, options);
                loader.displayImage("http://www.app-server.example/Public/Uploads/ProjectImg/" + img, iv_hd_items_buy,options);
                num = tv_cyrs.getText().toString().trim();
                if (num != null && num.length() != 0) {
                    // Integer division: a save_price of "5000" gives 50 per person, and with a
                    // count of 3 total_pic becomes 150.
                    int unitPrice = Integer.parseInt(save_price) / 100;
                    int count = Integer.parseInt(num);
                    total_pic = count * unitPrice;
                    tv_total_pic.setText("￥" + total_pic);
                    // A type equal to "type" drops the package charge; otherwise products_price /
                    // 100 is added, so "2000" adds 20 and the total becomes 170.
                    if("type".equals(type))
                    {
                        tv_taocan.setText("");
                        taocanprice=0;
                        hd_total_price = taocanprice+ total_pic;
                        tv_hd_total_price.setText("￥" + hd_total_price);
                    }else {
                        tv_taocan.setText(name);
                        taocanprice=Integer.parseInt(products_price) / 100;
                        hd_total_price = taocanprice+ total_pic;
                        tv_hd_total_price.setText("￥" + hd_total_price);
                    }
                }

            } else {
                // Without a package the same sums are taken, and the buy image is loaded only on
                // the priced path where type isn't "type".
                num = tv_cyrs.getText().toString().trim();
                if (num != null && num.length() != 0) {
                    int unitPrice = Integer.parseInt(save_price) / 100;
                    int count = Integer.parseInt(num);
                    total_pic = count * unitPrice;
                    tv_total_pic.setText("￥" + total_pic);
                    if("type".equals(type)) {
                        tv_taocan.setText("");
                        taocanprice=0;
                        hd_total_price = taocanprice+ total_pic;
                        tv_hd_total_price.setText("￥" + hd_total_price);
                    }else {
                        tv_taocan.setText(name);
                        taocanprice=Integer.parseInt(products_price) / 100;
                        hd_total_price = taocanprice+ total_pic;
                        tv_hd_total_price.setText("￥" + hd_total_price);

                        loader.init(ImageLoaderConfiguration.createDefault(this));
                        loader.displayImage("http://www.app-server.example/Public/Uploads/ProjectImg/" + img, iv_hd_items_buy, options);
                    }
                }
            }
        } catch (NumberFormatException e) {
            // A bad or missing number stops the sums partway, and every field keeps whatever was
            // set before the throw.
            e.printStackTrace();
        }
        format = new SimpleDateFormat("yyyy-MM-dd");
        Date date = null;
        try {
            // Formatting today and parsing the text back yields today's date at midnight, which is
            // what setCalendarData receives.
            date = format.parse(format.format(new Date()));
            calendar.setCalendarData(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // The calendar's year-month string is split on "-", and its first two parts become the
        // header as year 年 month 月.
        String[] ya = calendar.getYearAndmonth().split("-");
        calendarCenter.setText(ya[0] + "年" + ya[1] + "月");

        // Each arrow moves the calendar one month and rewrites the header from the string the
        // calendar returns.
        calendarLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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

        // Multi-select only shows the range in a toast; single-select, as initView sets it, also
        // stores the tapped day in downdate for the order button.
        calendar.setOnItemClickListener(new CalendarView.OnItemClickListener() {
            @Override
            public void OnItemClick(Date selectedStartDate, Date selectedEndDate, Date downDate) {
                if (calendar.isSelectMore()) {
                    Toast.makeText(getApplicationContext(), format.format(selectedStartDate) + "到" + format.format(selectedEndDate), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getApplicationContext(), format.format(downDate), Toast.LENGTH_SHORT).show();
                    downdate=format.format(downDate);
                }
            }
        });
    }

    /**
     * Binds every view and wires the listeners; it reads tv_store, so the intent extras must
     * already be in their fields when it runs.
     */
    private void initView() {
        ll_taocan = (LinearLayout) findViewById(R.id.ll_taocan);
        iv_sy_items_xmtc_left = (ImageView) findViewById(R.id.iv_sy_items_xmtc_left);
        iv_sy_items_xmtc_center = (ImageView) findViewById(R.id.iv_sy_items_xmtc_center);
        tv_xmtc_gbt = (TextView) findViewById(R.id.tv_xmtc_gbt);
        tv_details_cp = (TextView) findViewById(R.id.tv_details_cp);
        tv_details_cp.setText(StringUtils.XiangMuChaiPin);
        calendar = (CalendarView) findViewById(R.id.calendar);
        // Single-date mode, so date taps reach the downdate branch of the item listener.
        calendar.setSelectMore(false);
        calendarLeft = (ImageButton) findViewById(R.id.calendarLeft);
        calendarCenter = (TextView) findViewById(R.id.calendarCenter);
        calendarRight = (ImageButton) findViewById(R.id.calendarRight);
        ll_hdcp = (LinearLayout) findViewById(R.id.ll_hdcp);
        ll_hdcp.setOnClickListener(this);
        iv_back = (ImageView) findViewById(R.id.iv_gr_us_back);
        tv_mydd_store = (TextView) findViewById(R.id.tv_mydd_store);
        rl_top = (RelativeLayout) findViewById(R.id.rl_top);
        rl_top.setVisibility(View.GONE);

        iv_hd_items_buy = (ImageView) findViewById(R.id.iv_hd_items_buy);
        tv_taocan = (TextView) findViewById(R.id.tv_taocan);
        tv_cyrs = (EditText) findViewById(R.id.tv_cyrs);
        tv_total_pic = (TextView) findViewById(R.id.tv_total_pic);
        tv_hd_total_ljxd = (TextView) findViewById(R.id.tv_hd_total_ljxd);
        tv_hd_total_price = (TextView) findViewById(R.id.tv_hd_total_price);

        tv_hd_total_ljxd.setOnClickListener(this);
        iv_back.setOnClickListener(this);

        tv_mydd_store.setText(tv_store);
        // Recomputes the totals after each edit of the count field; only afterTextChanged does any
        // work.
        tv_cyrs.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    //人数清空或算不出时合计归零，不留上次的合计
                    hd_total_price = 0;
                    tv_total_pic.setText("");
                    tv_hd_total_price.setText("");
                    if (package_id != null && package_id.trim().length() != 0) {
                        ll_taocan.setVisibility(View.VISIBLE);
                        tv_xmtc_gbt.setText(name);
                        loader.init(ImageLoaderConfiguration.createDefault(ChooseTimeActivity.this));
                        loader.displayImage("http://www.app-server.example/Public/Uploads/ProjectImg/" + img, iv_sy_items_xmtc_left, options);
                        loader.displayImage("http://www.app-server.example/Public/Uploads/ProjectImg/" + pic, iv_sy_items_xmtc_center, options);
                        loader.displayImage("http://www.app-server.example/Public/Uploads/ProjectImg/" + img, iv_hd_items_buy, options);
                        // An empty field skips the sums, leaving both totals blank and
                        // hd_total_price at 0 from the reset above.
                        num = tv_cyrs.getText().toString().trim();
                        if (num != null && num.length() != 0) {
                            int unitPrice = Integer.parseInt(save_price) / 100;
                            // A count that isn't a plain integer, such as "2a" or one too large
                            // for int, throws here after the reset, so the order button sees 0.
                            int count = Integer.parseInt(num);
                            total_pic = count * unitPrice;
                            tv_total_pic.setText("￥" + total_pic);
                            if("type".equals(type))
                            {
                                tv_taocan.setText("");
                                taocanprice=0;
                                hd_total_price = taocanprice+ total_pic;
                                tv_hd_total_price.setText("￥" + hd_total_price);
                            }else {
                                tv_taocan.setText(name);
                                // If products_price fails to parse, tv_total_pic already shows the
                                // per-person sum while the grand total stays blank and 0.
                                taocanprice=Integer.parseInt(products_price) / 100;
                                hd_total_price = taocanprice+ total_pic;
                                tv_hd_total_price.setText("￥" + hd_total_price);
                            }

                        }

                    } else {
                        num = tv_cyrs.getText().toString().trim();
                        if (num != null && num.length() != 0) {
                            int unitPrice = Integer.parseInt(save_price) / 100;
                            int count = Integer.parseInt(num);
                            total_pic = count * unitPrice;
                            tv_total_pic.setText("￥" + total_pic);
                            if("type".equals(type)) {
                                tv_taocan.setText("");
                                taocanprice=0;
                                hd_total_price = taocanprice+ total_pic;
                                tv_hd_total_price.setText("￥" + hd_total_price);
                            }else {
                                tv_taocan.setText(name);
                                taocanprice=Integer.parseInt(products_price) / 100;
                                hd_total_price = taocanprice+ total_pic;
                                tv_hd_total_price.setText("￥" + hd_total_price);

                                loader.init(ImageLoaderConfiguration.createDefault(ChooseTimeActivity.this));
                                loader.displayImage("http://www.app-server.example/Public/Uploads/ProjectImg/" + img, iv_hd_items_buy, options);
                            }
                        }
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_gr_us_back:
                // Back closes this screen without ordering.
                finish();
                break;
            case R.id.ll_hdcp:

                // Opens the package chooser with the current extras and closes this screen; the
                // values held as proid and pro_id go out under each other's keys, with "pro_id"
                // carrying proid.
                intent = new Intent(ChooseTimeActivity.this, ChooseTCActivity.class);
                intent.putExtra("pro_id", proid);
                intent.putExtra("img", img);
                intent.putExtra("pic", pic);
                intent.putExtra("save_price", save_price);
                intent.putExtra("price", price);
                intent.putExtra("name", name);
                intent.putExtra("proid", pro_id);
                intent.putExtra("package_id", package_id);
                intent.putExtra("tv_store", tv_store);
                intent.putExtra("products_id", products_id);
                intent.putExtra("products_price", products_price);
                startActivity(intent);
                finish();
                break;
            case R.id.tv_hd_total_ljxd:
                // The date check comes first, so with neither a date nor a count the user is asked
                // for the date.
                if (downdate == null || downdate.trim().length() == 0) {
                    Toast.makeText(this,"请选择时间和日期",Toast.LENGTH_SHORT).show();
                    return;
                }else {
                    // A total of 0 covers an empty count, one that failed to parse, and a real sum
                    // of 0 such as a count of 0.
                    if (hd_total_price == 0) {
                        Toast.makeText(this,"请输入人数",Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // package_id takes precedence over pro_id when both are set; with neither
                    // non-blank the click does nothing.
                    if (package_id != null && package_id.trim().length() != 0) {
                        intent = new Intent(ChooseTimeActivity.this, TaoCanPayActivity.class);
                        intent.putExtra("tv_cyrs", tv_cyrs.getText().toString().trim());
                        // The total is sent as a string of whole yuan, worked out from the count
                        // now in the field (it is 0, and the order refused, while none parses).
                        intent.putExtra("tv_total_pic", Integer.toString(hd_total_price));
                        intent.putExtra("img", img);
                        intent.putExtra("pic", pic);
                        intent.putExtra("package_id", package_id);
                        intent.putExtra("save_price", save_price);
                        intent.putExtra("price", price);
                        intent.putExtra("name", name);
                        intent.putExtra("tv_store", tv_store);
                        intent.putExtra("products_id", products_id);
                        // The key says calendarCenter but it carries downdate, the picked
                        // yyyy-MM-dd day, not the month header text.
                        intent.putExtra("calendarCenter", downdate);
                        startActivity(intent);
                    } else if (pro_id != null && pro_id.trim().length() != 0) {
                        intent = new Intent(ChooseTimeActivity.this, SyPayActivity.class);
                        intent.putExtra("tv_cyrs", tv_cyrs.getText().toString().trim());
                        intent.putExtra("pro_id", pro_id);
                        intent.putExtra("tv_total_pic",  Integer.toString(hd_total_price));
                        intent.putExtra("img", img);
                        intent.putExtra("pic", pic);
                        intent.putExtra("save_price", save_price);
                        intent.putExtra("price", price);
                        intent.putExtra("name", name);
                        intent.putExtra("tv_store", tv_store);
                        intent.putExtra("products_id", products_id);
                        intent.putExtra("calendarCenter", downdate);
                        startActivity(intent);
                    }
                }
                break;
            default:
                break;
        }
    }

}
