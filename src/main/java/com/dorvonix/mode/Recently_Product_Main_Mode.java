/*
 * Pairs a product with a member and counts down to the product's winnerDate, measured from the
 * server time in serviceDate. actionCountDownTime stores the remaining milliseconds in subtime and
 * starts a timer; the timer's finish marks the mode done. getCountDownTime formats subtime.
 */
package com.dorvonix.mode;

import android.widget.TextView;

import org.json.JSONObject;
import com.dorvonix.util.MyCountDownTimer;
import com.dorvonix.util.TimeUtil;

public class Recently_Product_Main_Mode extends BaseMode implements
        Comparable<Recently_Product_Main_Mode> {

    private static final long serialVersionUID = 1L;
    public ProductMode product;
    public UserMode member;
    public int type = -1; // 用来记录当前的状态 1 表示倒计时已结束

    public boolean countdownfinish = false; // 当记录当前时间已经结束
    /**
     * 默认的时间设置方式
     */
    public long subtime;

    public MyCountDownTimer countdowntime; // 倒计时
    public TextView tv_countdown; // 显示当前的时间

    /**
     * Splits milliseconds into minutes, seconds and millis: 125450 gives 2, 5 and 450, shown as
     * 02:05:450. Minutes are not capped at 59.
     */
    public String getCountDownTime() {

        long mm = subtime / 1000 / 60;
        long ss = (subtime / 1000) % 60;
        long sss = subtime % 1000;

        return String.format("%02d:%02d:%03d", mm, ss, sss);
    }

    /**
     * Creates an empty product and member so that actionCountDownTime can read product fields.
     */
    public Recently_Product_Main_Mode() {
        product = new ProductMode();
        member = new UserMode();
    }

    public void actionCountDownTime() {

        // Starts a timer only when none exists, a winnerCode is set and the countdown has not
        // already finished.
        if (countdowntime == null && product.winnerCode != null
                && type != 1) {
            TimeUtil.conStringtimeToLong(product.startDate);
            long winertime = TimeUtil.conStringtimeToLong(product.winnerDate);
            long servertime = serviceDate;
            // Example: a winnerDate 10000 ms after serviceDate gives subtime 10000. Zero or
            // negative means the time has passed, so no timer starts.
            subtime = winertime - servertime; // 设置当前的过时间差
            if (subtime > 0) {
                countdowntime = new MyCountDownTimer(subtime, 50,
                        Recently_Product_Main_Mode.this);
                countdowntime.setSubtime(this.subtime);
                countdowntime.setListener(new MyCountDownTimer.CountDownFinish() {

                    @Override
                    public void onFinish() {
                        // Setting type to 1 keeps later calls from starting a new timer once
                        // countdowntime is cleared.
                        type = 1; // 停止刷新

                        Recently_Product_Main_Mode.this.subtime = 0;
                        countdownfinish = true;
                        countdowntime.cancel();
                        countdowntime = null;
                    }
                });

                countdowntime.start();
            }

        }

    }

    @Override
    public void parse(JSONObject json) {

    }

    @Override
    public int compareTo(Recently_Product_Main_Mode another) {
        return 0;
    }
}
