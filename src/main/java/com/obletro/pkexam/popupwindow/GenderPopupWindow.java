/*
 * Shows a two-choice popup as soon as it is constructed, greying the option that matches the
 * stored "gender" preference. Each tap records a pending code in study_male_temp, and confirm
 * hands that code to the callback. The mode decides which code each option writes: under
 * MODIFY_GENDER the first option writes "2" and the second "1", under MODIFY_STUDYID the mapping
 * is reversed, and any other mode leaves the pending code unchanged. Cancel dismisses without
 * calling back. Confirm leaves the popup open, so the caller closes it with dismiss().
 */
package com.obletro.pkexam.popupwindow;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obletro.pkexam.R;
import com.obletro.pkexam.app.Constant;
import com.obletro.pkexam.util.SPUtils;

public class GenderPopupWindow {

    private int mode;
    private Activity mActivity;
    private View anchor;
    private PopupWindow popup;
    private TextView tv_junior, tv_senior;
    private PopupWindowCallBack callback;
    /**
     * Starts as the stored preference (default "0"), so confirming without tapping returns that
     * stored value unchanged.
     */
    private String study_male_temp;// 传值问题，在点击时之赋值，在最后点击确定时才赋值

    public GenderPopupWindow(Activity mActivity, View anchor, PopupWindowCallBack callback, int mode) {
        this.mActivity = mActivity;
        this.anchor = anchor;
        this.callback = callback;
        this.mode = mode;
        changeStudySection();
    }

    private void changeStudySection() {
        View view = View.inflate(mActivity, R.layout.individual_setting_grade_popup, null);
        popup = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // With a background drawable set, outside touches dismiss the popup.
        popup.setOutsideTouchable(true);
        popup.setBackgroundDrawable(mActivity.getResources().getDrawable(R.drawable.bg_zhezhao));
        TextView tv_cancel = (TextView) view.findViewById(R.id.individual_setting_grade_cancel);
        TextView tv_sure = (TextView) view.findViewById(R.id.individual_setting_grade_sure);
        tv_junior = (TextView) view.findViewById(R.id.individual_setting_grade_junior);
        tv_senior = (TextView) view.findViewById(R.id.individual_setting_grade_senior);
        tv_junior.setText(mActivity.getResources().getString(R.string.female_girl));
        tv_senior.setText(mActivity.getResources().getString(R.string.male_nam));
        // The anchor only supplies the window; the popup is placed at the window's top-left with
        // zero offset.
        popup.showAtLocation(anchor, Gravity.LEFT | Gravity.TOP, 0, 0);
        // Preselection always reads "gender", whatever the mode: "1" greys the second option, "2"
        // greys the first, and any other value greys neither.
        study_male_temp = (String) SPUtils.get(mActivity, "gender", "0");
        if ("1".equals(study_male_temp)) {
            tv_senior.setBackgroundColor(mActivity.getResources().getColor(R.color.set_study_gray));
        } else if ("2".equals(study_male_temp)) {
            tv_junior.setBackgroundColor(mActivity.getResources().getColor(R.color.set_study_gray));
        }

        tv_cancel.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                popup.dismiss();
            }
        });
        tv_sure.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Passes the pending code but does not dismiss the popup.
                callback.settingCallBack(study_male_temp);
            }
        });
        tv_junior.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                tv_junior.setBackgroundColor(mActivity.getResources().getColor(R.color.set_study_gray));
                tv_senior.setBackgroundColor(Color.WHITE);
                // Example: under MODIFY_GENDER tapping this option sets "2"; under MODIFY_STUDYID
                // it sets "1".
                switch (mode) {
                case Constant.MODIFY_GENDER:

                    study_male_temp = "2";// 女
                    break;
                case Constant.MODIFY_STUDYID:

                    study_male_temp = "1";// 男
                    break;
                default:
                    break;
                }

            }
        });
        tv_senior.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                tv_senior.setBackgroundColor(mActivity.getResources().getColor(R.color.set_study_gray));
                tv_junior.setBackgroundColor(Color.WHITE);
                switch (mode) {
                case Constant.MODIFY_GENDER:

                    study_male_temp = "1";// 男
                    break;
                case Constant.MODIFY_STUDYID:

                    study_male_temp = "2";// 女
                    break;
                default:
                    break;
                }

            }
        });
    }

    /**
     * Receives the pending code string, which is either the stored preference or a value set by a
     * tap.
     */
    public interface PopupWindowCallBack {
        public void settingCallBack(String data);
    }

    public void dismiss() {
        popup.dismiss();
    }

    public boolean isShowing() {
        return popup.isShowing();
    }
}
