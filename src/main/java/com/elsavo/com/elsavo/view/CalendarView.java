package com.elsavo.com.elsavo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.Calendar;
import java.util.Date;

/*
 *日历控件
 */
public class CalendarView extends View {

    private Date curDate = new Date();
    private boolean selectMore;
    private OnItemClickListener onItemClickListener;

    public CalendarView(Context context) {
        super(context);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    //设置日历显示的月份
    public void setCalendarData(Date date) {
        curDate = date;
    }

    //当前显示的年月，格式为"年-月"
    public String getYearAndmonth() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(curDate);
        return calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1);
    }

    //上一月
    public String clickLeftMonth() {
        return getYearAndmonth();
    }

    //下一月
    public String clickRightMonth() {
        return getYearAndmonth();
    }

    public void setSelectMore(boolean selectMore) {
        this.selectMore = selectMore;
    }

    public boolean isSelectMore() {
        return selectMore;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void OnItemClick(Date selectedStartDate, Date selectedEndDate, Date downDate);
    }
}
