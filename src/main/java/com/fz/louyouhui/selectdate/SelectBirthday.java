/*
 * Builds a popup of year, month, day, hour and minute wheels that opens at the current moment. OK
 * dismisses the popup and calls the host Activity's public no-argument setDate() by reflection.
 * The host then reads the choice with getAge() as text or getAges() as milliseconds, and both
 * rebuild a Calendar from the wheel positions on each call. Changing the year or month rebuilds
 * the day wheel, and setActivity(false) hides the time wheels and drops the time from both
 * readers.
 */
package com.fz.louyouhui.selectdate;

import android.app.Activity;
import android.database.DataSetObserver;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fz.louyouhui.R;

import java.util.Calendar;

/**
 * 日期选择弹框 (PopupWindow): 年、月、日 (发布活动时还有时、分) 的滚轮. 点确定后调用宿主 Activity 的 setDate(), 宿主再用
 * getAge() 取选中的日期文字, getAges() 取它的毫秒数.
 */
public class SelectBirthday {

    /**
     * The year wheel spans 100 years back to 10 years ahead, 111 items in all, with firstYear as
     * item 0.
     */
    private static final int YEARS_BACK = 100, YEARS_AHEAD = 10;

    private final Activity activity;
    private final PopupWindow window;
    private final WheelView year, month, day, hour, minute;
    private final int firstYear;
    private boolean isActivity = true;

    public SelectBirthday(Activity activity) {
        this.activity = activity;
        View v = LayoutInflater.from(activity).inflate(R.layout.popup_select_date, null);
        window = new PopupWindow(v, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        window.setBackgroundDrawable(new ColorDrawable(0xffffffff));
        window.setOutsideTouchable(true);
        year = (WheelView) v.findViewById(R.id.date_wheel_year);
        month = (WheelView) v.findViewById(R.id.date_wheel_month);
        day = (WheelView) v.findViewById(R.id.date_wheel_day);
        hour = (WheelView) v.findViewById(R.id.date_wheel_hour);
        minute = (WheelView) v.findViewById(R.id.date_wheel_minute);

        Calendar now = Calendar.getInstance();
        firstYear = now.get(Calendar.YEAR) - YEARS_BACK;
        year.setViewAdapter(new NumberAdapter(firstYear, firstYear + YEARS_BACK + YEARS_AHEAD, "年"));
        month.setViewAdapter(new NumberAdapter(1, 12, "月"));
        hour.setViewAdapter(new NumberAdapter(0, 23, "时"));
        minute.setViewAdapter(new NumberAdapter(0, 59, "分"));
        // Item YEARS_BACK is firstYear plus 100, which is the current year.
        year.setCurrentItem(YEARS_BACK);
        month.setCurrentItem(now.get(Calendar.MONTH));
        // Must come before the day's setCurrentItem: the day wheel has no adapter until now, and
        // setCurrentItem returns early without one.
        updateDays();
        // DAY_OF_MONTH is 1-based while item 0 is day 1, hence the -1.
        day.setCurrentItem(now.get(Calendar.DAY_OF_MONTH) - 1);
        hour.setCurrentItem(now.get(Calendar.HOUR_OF_DAY));
        minute.setCurrentItem(now.get(Calendar.MINUTE));

        // 换了年或月, 日的条数跟着这个月的天数变
        OnWheelChangedListener dayCount = new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // Moving from day 31 into a 30-day month leaves the day on item 29, because
                // WheelView.setViewAdapter clamps the current item to the new count.
                updateDays();
            }
        };
        // Attached after the initial positions are set, so those did not trigger updateDays; it
        // was called once by hand above instead.
        year.addChangingListener(dayCount);
        month.addChangingListener(dayCount);

        v.findViewById(R.id.date_btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                window.dismiss();
            }
        });
        v.findViewById(R.id.date_btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                window.dismiss();
                try {
                    // getMethod sees only public methods, inherited ones included, so a host
                    // without a public no-argument setDate() makes this click throw.
                    SelectBirthday.this.activity.getClass().getMethod("setDate").invoke(SelectBirthday.this.activity);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException("the host of the date picker has no public setDate()", e);
                }
            }
        });
    }

    public void showAtLocation(View parent, int gravity, int x, int y) {
        window.showAtLocation(parent, gravity, x, y);
    }

    /** false: 只选日期 (生日); true (默认): 日期和时间 (活动) */
    public void setActivity(boolean isActivity) {
        this.isActivity = isActivity;
        hour.setVisibility(isActivity ? View.VISIBLE : View.GONE);
        minute.setVisibility(isActivity ? View.VISIBLE : View.GONE);
    }

    /** 选中的日期, "yyyy-MM-dd", 选时间时为 "yyyy-MM-dd HH:mm" */
    public String getAge() {
        Calendar c = selected();
        // Calendar months are 0-based, hence the +1; every field is zero-padded, so month item 2
        // and day item 4 give -03-05.
        String date = String.format("%04d-%02d-%02d", c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
        return isActivity ? date + String.format(" %02d:%02d", c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE)) : date;
    }

    /** 选中的时刻, 毫秒 */
    public long getAges() {
        return selected().getTimeInMillis();
    }

    private Calendar selected() {
        Calendar c = Calendar.getInstance();
        // clear() drops the seconds and milliseconds that getInstance() took from the clock, so
        // equal picks give equal millis.
        c.clear();
        c.set(firstYear + year.getCurrentItem(), month.getCurrentItem(), day.getCurrentItem() + 1,
                isActivity ? hour.getCurrentItem() : 0, isActivity ? minute.getCurrentItem() : 0);
        return c;
    }

    private void updateDays() {
        Calendar c = Calendar.getInstance();
        c.clear();
        // Day 1 of the chosen month, so getActualMaximum returns that month's length, 28 or 29 for
        // February depending on the year.
        c.set(firstYear + year.getCurrentItem(), month.getCurrentItem(), 1);
        day.setViewAdapter(new NumberAdapter(1, c.getActualMaximum(Calendar.DAY_OF_MONTH), "日"));
    }

    /** min 到 max 的数字, 带单位 */
    private class NumberAdapter implements WheelViewAdapter {
        private final int min, max;
        private final String unit;

        NumberAdapter(int min, int max, String unit) {
            this.min = min;
            this.max = max;
            this.unit = unit;
        }

        @Override
        public int getItemsCount() {
            return max - min + 1;
        }

        @Override
        public View getItem(int index, View convertView, ViewGroup parent) {
            TextView text = (TextView) getEmptyItem(convertView, parent);
            text.setText(String.format("%02d", min + index) + unit);
            return text;
        }

        @Override
        public View getEmptyItem(View convertView, ViewGroup parent) {
            // WheelView.rebuild passes null for convertView, so a new TextView is made for every
            // row.
            TextView text = convertView instanceof TextView ? (TextView) convertView : new TextView(activity);
            text.setGravity(Gravity.CENTER);
            text.setTextSize(16);
            text.setTextColor(0xff333333);
            return text;
        }

        /**
         * Observers are ignored: an adapter's range never changes, and updateDays installs a new
         * adapter instead.
         */
        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
        }
    }
}
