/*
 * A month grid view: a header row of weekday names above six week rows that start on Sunday, with
 * only the shown month's days drawn. The month field holds midnight on the 1st and is the single
 * reference for paging, drawing and touch. Drawing and touch both count cells from firstCell(), so
 * a tap maps back to the cell its day was drawn in. A tap on a day updates a selected range and
 * reports it through OnItemClickListener. In multi-select mode a second tap widens a single
 * selected day into a range.
 */
package com.elsavo.com.elsavo.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.elsavo.com.elsavo.R;

import java.util.Calendar;
import java.util.Date;

/*
 *日历控件：第一行是星期，下面六行是当月的日期，点击某天回调OnItemClick
 */
public class CalendarView extends View {

    private static final String[] WEEK = {"日", "一", "二", "三", "四", "五", "六"};

    //当前显示的月份（1号零点）
    private Calendar month = Calendar.getInstance();
    /**
     * The start and end are midnight dates that bound the highlighted range inclusively and are
     * equal while one day is selected; downDate is the day of the latest tap.
     */
    private Date selectedStartDate, selectedEndDate, downDate;
    private boolean selectMore;
    private OnItemClickListener onItemClickListener;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CalendarView(Context context) {
        super(context);
        init();
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        paint.setTextAlign(Paint.Align.CENTER);
        setCalendarData(new Date());
    }

    //设置日历显示的月份
    public void setCalendarData(Date date) {
        month.setTime(date);
        // Moving to the 1st at midnight stops month paging from clamping at short months and keeps
        // cell dates comparable with the selection.
        month.set(Calendar.DAY_OF_MONTH, 1);
        month.set(Calendar.HOUR_OF_DAY, 0);
        month.set(Calendar.MINUTE, 0);
        month.set(Calendar.SECOND, 0);
        month.set(Calendar.MILLISECOND, 0);
        invalidate();
    }

    //当前显示的年月，格式为"年-月"
    public String getYearAndmonth() {
        // Calendar months count from 0, hence the +1: a MONTH value of 2 gives year-3.
        return month.get(Calendar.YEAR) + "-" + (month.get(Calendar.MONTH) + 1);
    }

    //上一月
    public String clickLeftMonth() {
        month.add(Calendar.MONTH, -1);
        invalidate();
        return getYearAndmonth();
    }

    //下一月
    public String clickRightMonth() {
        month.add(Calendar.MONTH, 1);
        invalidate();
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

    //格子第一天：当月1号所在那一周的星期日
    private Calendar firstCell() {
        Calendar day = (Calendar) month.clone();
        // Steps back DAY_OF_WEEK-1 days: if the 1st is a Wednesday (DAY_OF_WEEK 4), the grid
        // starts three days earlier on Sunday, and a 1st on a Sunday starts the grid on itself.
        day.add(Calendar.DAY_OF_MONTH, 1 - day.get(Calendar.DAY_OF_WEEK));
        return day;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        //7行（星期+6周），格子接近正方形
        setMeasuredDimension(width, resolveSize(width * 6 / 7, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cellWidth = getWidth() / 7f;
        float cellHeight = getHeight() / 7f;
        paint.setTextSize(Math.min(cellWidth, cellHeight) * 0.4f);
        // The ascent is negative, so this is half the text height measured from the baseline;
        // subtracting it from a cell's center y centers the digits vertically.
        float textOffset = (paint.descent() + paint.ascent()) / 2;
        paint.setColor(getResources().getColor(R.color.grey_color1));
        for (int i = 0; i < 7; i++) {
            canvas.drawText(WEEK[i], cellWidth * (i + 0.5f), cellHeight * 0.5f - textOffset, paint);
        }
        Calendar today = Calendar.getInstance();
        Calendar day = firstCell();
        // 42 cells cover any month because the grid starts at most six days before the 1st; cell i
        // sits in column i%7 and row i/7+1, below the header.
        for (int i = 0; i < 42; i++, day.add(Calendar.DAY_OF_MONTH, 1)) {
            if (day.get(Calendar.MONTH) != month.get(Calendar.MONTH)) {
                continue;
            }
            float x = cellWidth * (i % 7 + 0.5f);
            float y = cellHeight * (i / 7 + 1.5f);
            Date date = day.getTime();
            // Both bounds are inclusive; with no selection, today falls through to the red-text
            // case.
            if (selectedStartDate != null && !date.before(selectedStartDate) && !date.after(selectedEndDate)) {
                //选中的日期：红底白字
                paint.setColor(getResources().getColor(R.color.colorDeepRed));
                canvas.drawCircle(x, y, Math.min(cellWidth, cellHeight) * 0.42f, paint);
                paint.setColor(getResources().getColor(R.color.white));
            } else if (day.get(Calendar.YEAR) == today.get(Calendar.YEAR)
                    && day.get(Calendar.DAY_OF_YEAR) == today.get(Calendar.DAY_OF_YEAR)) {
                //今天：红字
                paint.setColor(getResources().getColor(R.color.colorDeepRed));
            } else {
                paint.setColor(getResources().getColor(R.color.text_dark));
            }
            canvas.drawText(String.valueOf(day.get(Calendar.DAY_OF_MONTH)), x, y - textOffset, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            int col = (int) (event.getX() * 7 / getWidth());
            // The -1 skips the header row: in a 700x600 view, a tap at (350, 130) gives col 3 and
            // row 0. A header tap gives row -1 and is ignored, and a tap on the bottom edge lands
            // at least 36 days after the 1st, which the month check rejects.
            int row = (int) (event.getY() * 7 / getHeight()) - 1;
            Calendar day = firstCell();
            day.add(Calendar.DAY_OF_MONTH, row * 7 + col);
            if (row < 0 || col < 0 || col > 6 || day.get(Calendar.MONTH) != month.get(Calendar.MONTH)) {
                return true;
            }
            downDate = day.getTime();
            // In multi-select mode, a second tap widens the single day: after the 10th, a tap on
            // the 5th gives 5 to 10 and a tap on the 20th gives 10 to 20. Any other tap, a third
            // one included, restarts the selection at that day.
            if (selectMore && selectedStartDate != null && selectedStartDate.equals(selectedEndDate)) {
                //多选：第二次点击定下区间的另一头
                if (downDate.before(selectedStartDate)) {
                    selectedStartDate = downDate;
                } else {
                    selectedEndDate = downDate;
                }
            } else {
                selectedStartDate = downDate;
                selectedEndDate = downDate;
            }
            invalidate();
            if (onItemClickListener != null) {
                onItemClickListener.OnItemClick(selectedStartDate, selectedEndDate, downDate);
            }
        }
        // Returning true for every event, ACTION_DOWN included, keeps the gesture's later
        // ACTION_UP coming to this view.
        return true;
    }

    public interface OnItemClickListener {
        void OnItemClick(Date selectedStartDate, Date selectedEndDate, Date downDate);
    }
}
