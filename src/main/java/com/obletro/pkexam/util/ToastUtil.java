package com.obletro.pkexam.util;

import android.content.Context;
import android.widget.Toast;

/**
 * One toast for the whole app: a new message replaces the one on screen.
 */
public class ToastUtil {

    private static Toast mToast;

    public static void showMyToast(String text, Context context) {
        if (mToast == null) {
            mToast = Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT);
        } else {
            mToast.setText(text);
        }
        mToast.show();
    }

    public static void showMyToast(int resId, Context context) {
        showMyToast(context.getString(resId), context);
    }

    /** Shows the last message again, if there is one. */
    public static void toast(Context context) {
        if (mToast != null) {
            mToast.show();
        }
    }

    public static void cancelMyToast() {
        if (mToast != null) {
            mToast.cancel();
        }
    }
}
