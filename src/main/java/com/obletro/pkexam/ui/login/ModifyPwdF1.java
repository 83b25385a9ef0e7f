/*
 * First step of changing the password: the user types the current password, and it is checked
 * against the one stored at the last login. On a match, this fragment is replaced by ModifyPwdF2,
 * which gets that password as an argument. The host activity must contain a register_content
 * container.
 */
package com.obletro.pkexam.ui.login;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obletro.pkexam.R;
import com.obletro.pkexam.app.MyApp;
import com.obletro.pkexam.util.L;
import com.obletro.pkexam.util.SPUtils;
import com.obletro.pkexam.util.StringUtils;
import com.obletro.pkexam.util.T;
import com.obletro.pkexam.widget.ClearEditText;
import com.obletro.pkexam.widget.TitleBarView;
import com.umeng.analytics.MobclickAgent;

public class ModifyPwdF1 extends Fragment implements View.OnClickListener {

    private View rootView = null;
    private TitleBarView titleBar = null;
    private TextView modify_pwd_bt = null;
    /**
     * Despite its id, this field takes the current password that onClick checks.
     */
    private ClearEditText modify_pwd_phone = null;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.modify_f1, container, false);
        initView();
        L.e("F1-onCreateView");
        return rootView;
    }

    private void initView() {
        titleBar = (TitleBarView) rootView.findViewById(R.id.title_bar);
        titleBar.setBtnLeft(R.drawable.ico_back_selector);
        titleBar.setTitleText(getResources().getString(R.string.modify_pwd));
        titleBar.setBtnLeftOnclickListener(this);

        modify_pwd_bt = (TextView) rootView.findViewById(R.id.modify_pwd_bt);
        modify_pwd_bt.setOnClickListener(this);

        modify_pwd_phone = (ClearEditText) rootView.findViewById(R.id.modify_pwd_phone);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_btn_left:
                getActivity().finish();
                break;
            //修改密码的下一步
            case R.id.modify_pwd_bt:
                // Trimming applies only to the emptiness check; the untrimmed text is what gets
                // compared and passed on.
                String enteredPassword = modify_pwd_phone.getEditableText().toString();
                if (StringUtils.isEmpty(enteredPassword.trim())) {
                    T.showShort(MyApp.getInstance(),R.string.password1_notnull);
                    return;
                }
                // This is the trimmed value LoginActivity saved after its last successful login,
                // or empty when nothing is stored.
                String savedPassword = (String)SPUtils.get(MyApp.getInstance(),"PassWord","");
                if (!StringUtils.isEqual(savedPassword, enteredPassword)) {
                    T.showShort(MyApp.getInstance(),R.string.pwd_input_error);
                    return;
                }
                FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                Fragment f2 = new ModifyPwdF2();
                Bundle bundle = new Bundle();
                bundle.putString("pwd", enteredPassword);
                f2.setArguments(bundle);
                ft.replace(R.id.register_content, f2, f2.getClass().getName());
                // Adding to the back stack lets back pop ModifyPwdF2 and show this step again.
                ft.addToBackStack(null);
                // This lets the swap go through even after the activity state has been saved, at
                // the cost that it can be lost if the activity is later restored.
                ft.commitAllowingStateLoss();
                break;
            default:
                break;
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Page tracking starts here and ends in onPause, under the class simple name.
        MobclickAgent.onPageStart(getClass().getSimpleName());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getSimpleName());
    }
}
