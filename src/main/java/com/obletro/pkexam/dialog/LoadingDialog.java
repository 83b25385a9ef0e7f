/*
 * A loading indicator: on show() it inflates the loading layout, starts the loading animation on
 * its image and sets the layout as content filling the window.
 */
package com.obletro.pkexam.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obletro.pkexam.R;

public class LoadingDialog extends Dialog {

	private Context context;

	public LoadingDialog(Context context) {
		super(context, R.style.loading_dialog);
		this.context = context;
	}

	@Override
	public void show() {
		super.show();
		View v = LayoutInflater.from(context).inflate(R.layout.loading_dialog,
				null);// 得到加载框的layout
		LinearLayout layout = (LinearLayout) v.findViewById(R.id.dialog_view);// 加载框的布局
		// 加载框中的ImageView
		ImageView iv = (ImageView) v.findViewById(R.id.iv);
		// 加载动画
		Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(
				context, R.anim.loading_animation);
		// 使用ImageView显示动画
		iv.startAnimation(hyperspaceJumpAnimation);
		// The back key can cancel this dialog, so callers should expect it to close before loading
		// ends.
		setCancelable(true);// 可以用“返回键”取消
		setContentView(layout, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT));
	}

}
