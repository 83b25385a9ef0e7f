/*
 * Bottom-anchored dialog for entering a new nickname. Its layout is inflated and wired up inside
 * show() rather than at construction, so the views exist only after show has run. show focuses the
 * text field, raises the soft keyboard after a short delay, and blocks back-key cancellation.
 * Confirming dismisses the dialog and passes the raw typed text to the callback. Cancel, or
 * touching outside, closes it without calling back.
 */
package com.obletro.pkexam.popupwindow;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.obletro.pkexam.R;
import com.obletro.pkexam.util.L;

public class ModifyNickNameDialog extends Dialog implements OnClickListener {
    private String TAG = "InputReplyDialog";
    private TextView tv_cancel, tv_sure;
    private EditText et_reply, et_new_nick_name;
    private DialogInterface.OnKeyListener listener;
    private ModifuNickNameCallback callback;

    @Override
    public void show() {
        super.show();
        getWindow().setGravity(Gravity.BOTTOM);
        // The content view is set after super.show(), so viewListener must follow it or
        // findViewById would return null.
        setContentView(R.layout.individual_setting_modify_nick_name_layout);
        viewListener();
    }

    private void viewListener() {
        setCanceledOnTouchOutside(true);
        this.tv_cancel = ((TextView) findViewById(R.id.individual_setting_nick_name_cancel));
        this.tv_sure = ((TextView) findViewById(R.id.individual_setting_nick_name_sure));
        this.et_new_nick_name = ((EditText) findViewById(R.id.individual_setting_new_nick_name));
        this.tv_cancel.setOnClickListener(this);
        this.tv_sure.setOnClickListener(this);
        this.et_new_nick_name.setOnClickListener(this);
        // 让软键盘弹起
        et_new_nick_name.setFocusable(true);
        et_new_nick_name.setFocusableInTouchMode(true);
        et_new_nick_name.requestFocus();
        // Replaces the listener set on the same button a few lines earlier, so tapping confirm
        // dismisses first and then calls back with the text.
        tv_sure.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String newNickName = et_new_nick_name.getText().toString();
                L.i(TAG, newNickName);
                ModifyNickNameDialog.this.dismiss();
                callback.callback(newNickName);
            }
        });

        // 延时弹出软键盘
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The 50 ms delay gives the window time to attach before the toggle.
                // toggleSoftInput flips the keyboard state, which raises it when it is hidden.
                InputMethodManager inputManager = (InputMethodManager) getContext().getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }, 50);

        this.listener = new DialogInterface.OnKeyListener() {
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Consumes back-key events that are not repeats, so a normal back press does not
                // cancel the dialog; touching outside still closes it.
                return (keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0);
            }
        };

        setOnKeyListener(this.listener);
    }

    /**
     * callBack must not be null, because confirming calls it without a check.
     */
    public ModifyNickNameDialog(Context context, ModifuNickNameCallback callBack) {
        super(context);
        this.callback = callBack;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        // Clicks on the text field also come through this listener and fall through to the default
        // case.
        case R.id.individual_setting_nick_name_cancel:
            this.dismiss();
            break;
        case R.id.individual_setting_nick_name_sure:// 确认修改昵称
            callback.callback(et_new_nick_name.getText().toString());
            break;

        default:
            break;
        }

    }

    /**
     * Receives the field text exactly as typed, with no trimming, so it may be empty.
     */
    public interface ModifuNickNameCallback {
        public void callback(String nickName);
    }

}
