/*
 * Runs the screen that finds an opponent. On view creation it starts the Reminder task with 15 and
 * this handler, plays a GIF and shows the user's saved avatar. matchOpponent stores typeId and
 * token and sends a request through ArenaAsyncTask. A mode "1" reply starts a countdown whose
 * onFinish retries in mode "2". changeOpponent stops that countdown and shows the opponent's
 * avatar. Back and the give-up text both send a quit request and close the activity, and onDestroy
 * stops the reminder, countdown and GIF.
 */
package com.obletro.pkexam.competition;

import android.content.res.Resources.NotFoundException;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obletro.pkexam.R;
import com.obletro.pkexam.app.Constant;
import com.obletro.pkexam.app.MyApp;
import com.obletro.pkexam.app.Reminder;
import com.obletro.pkexam.asynctask.ArenaAsyncTask;
import com.obletro.pkexam.base.BaseFragment;
import com.obletro.pkexam.dialog.AlertButtonDialog;
import com.obletro.pkexam.dialog.AlertButtonDialog.OnCancelClickListener;
import com.obletro.pkexam.dialog.AlertButtonDialog.OnEnterClickListener;
import com.obletro.pkexam.dto.Operation;
import com.obletro.pkexam.dto.result.BaseDTO;
import com.obletro.pkexam.dto.result.ResTypeDTO.ResData;
import com.obletro.pkexam.dto.result.ResultCode;
import com.obletro.pkexam.image.ImgHelper;
import com.obletro.pkexam.time.ExamCountDownTimer;
import com.obletro.pkexam.time.ExamCountDownTimer.CountDownTimerListener;
import com.obletro.pkexam.util.BitmapUtils;
import com.obletro.pkexam.util.ImageManagerUtils;
import com.obletro.pkexam.util.ParamUtils;
import com.obletro.pkexam.util.SPUtils;
import com.obletro.pkexam.util.ToastUtil;
import com.obletro.pkexam.util.tool.PkExamTools;
import com.umeng.analytics.MobclickAgent;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.IOException;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

/**
 * 匹配获取 对手界面
 */
public class MatchFragment extends BaseFragment implements OnClickListener,
		CountDownTimerListener{
	private TextView back_give_up_text; // 退出
	private TextView match_text; // 匹配信息提示
	private CircleImageView my_head, match_head; // 我的头像 对手头像

	private GifDrawable gifDrawable;
	private GifImageView gifView;

	/**
	 * Set by matchOpponent and reused by the onFinish retry, the error dialog's retry and the quit
	 * request in showExitDialog.
	 */
	private String typeId, token;// 题型Id
	/**
	 * Sent with every match request: "1" for the first attempt, then set to "2" by onFinish so the
	 * retry starts no further countdown.
	 */
	private String mode = "1";

	/**
	 * Created in onFinsh, then cancelled and cleared in changeOpponent and onDestroy so its
	 * onFinish cannot send a mode "2" request after a match or after the screen is gone.
	 */
	private ExamCountDownTimer timer;

	/**
	 * Reacts only to Constant.KEY_MATCH_FAILED, showing the match-timeout toast; any other message
	 * is ignored.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case Constant.KEY_MATCH_FAILED:
				ToastUtil.showMyToast("匹配对手超时！", getActivity());
				break;
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// 启动超时提醒任务
		Reminder.getReminder().startTask(15, handler);
		return inflater.inflate(R.layout.match, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		match_text = (TextView) findViewById(R.id.match_text);
		match_text.setText(R.string.Wait_opponent);
		back_give_up_text = (TextView) findViewById(R.id.back_give_up_text);
		back_give_up_text.setOnClickListener(this);
		my_head = (CircleImageView) findViewById(R.id.my_head);
		match_head = (CircleImageView) findViewById(R.id.match_head);
		gifView=(GifImageView)findViewById(R.id.gifView);

		try {
			// If the GIF resource cannot be read, the error is only printed and gifView is left
			// without this background.
			gifDrawable=new GifDrawable(getResources(),R.drawable.match_opponent);
			gifView.setBackgroundDrawable(gifDrawable);
			gifDrawable.start();
		} catch (NotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		// The saved avatar URL defaults to "", and an empty URL skips loading so my_head keeps its
		// layout image.
		String headUrl = (String) SPUtils.get(MyApp.getInstance(), "UserHead",
				"");
		if (!TextUtils.isEmpty(headUrl)) {
			ImageManagerUtils.imageLoader.displayImage(headUrl, my_head,
					BitmapUtils
							.getDisplayImageOptions(R.drawable.img_car));
		}
		// Each new view starts in mode "1", the first match attempt, which uses the countdown.
		mode = "1";
		// The flag is cleared right after the request, so one stored true gives exactly one
		// automatic match request; that request uses whatever typeId and token the fields already
		// hold.
		boolean is_one_again = (Boolean) SPUtils.get(getActivity(),
				"key_is_one_again", false);
		if (is_one_again) {
			matchOpponent(typeId, token);
			SPUtils.put(getActivity(), "key_is_one_again", false);
		}
	}
	/**
	 * Loads the avatar synchronously on the calling thread and rounds it, or returns the
	 * img_cat_normal drawable when the URL is empty.
	 */
	private Drawable getDrawable(String headUrl) {
		Drawable drawable = getActivity().getResources().getDrawable(
				R.drawable.img_cat_normal);
		if (!TextUtils.isEmpty(headUrl)) {
			Bitmap bitmap = ImageManagerUtils.imageLoader
					.loadImageSync(
							headUrl,
							BitmapUtils
									.getDisplayImageOptions(R.drawable.img_cat_normal));
			bitmap = ImgHelper.toRoundBitmap(bitmap);
			drawable = new BitmapDrawable(bitmap);
		}
		// Bounds are set to the minimum size because a drawable placed without a layout pass has
		// no size of its own.
		drawable.setBounds(0, 0, drawable.getMinimumWidth(),
				drawable.getMinimumHeight());
		return drawable;
	}

	/*
	 * 匹配对手
	 */
	public void matchOpponent(String typeId, String token) {
		this.typeId = typeId;
		this.token = token;
		// The reply comes back to this fragment's onFinsh or onError, with mode read at call time.
		new ArenaAsyncTask(getActivity(), this, Operation.matchOpponent)
				.execute(ParamUtils.getMatchOpponentParam(typeId, token, mode));
	}

	/*
	 * 匹配对手-试题返回成功 更新对手头像 等
	 */
	public void changeOpponent(ResData resData) {
		// 取消计时
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		String headUrl = resData.getOpponent().getOpponentAvatar();
		// 取消动画转圈
		gifView.setVisibility(View.GONE);
		match_head.setVisibility(View.VISIBLE);
		// 对手头像
		ImageManagerUtils.imageLoader.displayImage(
				headUrl,
				match_head,
				BitmapUtils
						.getDisplayImageOptions(R.drawable.img_head_normal_opp));
		match_text.setText(R.string.match_successful);
	}

	/*
	 * 后退键 离开界面
	 */
	@Override
	protected boolean onBackPressed() {
		showExitDialog();
		return true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_give_up_text:
			showExitDialog();
			break;
		}
	}

	/*
	 * 放弃匹配并关闭界面
	 */
	private void showExitDialog() {
		// Shows no dialog: the quit request is sent with the stored token and the activity
		// finishes at once without waiting for the reply.
		new ArenaAsyncTask(getActivity(), this, Operation.quitQuestion)
		.execute(ParamUtils.getTokenParam(token));
		getActivity().finish();
	}

	/*
	 * 请求网络数据成功调用
	 */
	@Override
	public void onFinsh(BaseDTO baseDTO, Operation operation, Object[] obj) {
		switch (operation) {
		case matchOpponent:
			// Only mode "1" starts a 10000 ms countdown ticking every 1000 ms, and only while the
			// fragment is added: a reply after the screen closed starts none. When it ends,
			// onFinish retries once in mode "2".
			if ("1".equals(mode) && isAdded()) {
				timer = new ExamCountDownTimer(10000, 1000, MatchFragment.this);
				timer.start();
			}
			break;
		}
		// The base class still gets every reply after the countdown decision.
		super.onFinsh(baseDTO, operation, obj);
	}

	/*
	 * 请求网络数据失败
	 */
	@Override
	public void onError(BaseDTO baseDTO, Operation operation) {
		switch (operation) {
		case matchOpponent:
			dismissProgressDialog();
			// These two result codes log the user out and return before the retry dialog is built.
			if ("12013".equals(baseDTO.getResCode())
					|| "12014".equals(baseDTO.getResCode())) {
				PkExamTools.logout(getActivity());
				ResultCode.getErrorMsg(baseDTO.getResCode());
				return;
			}

			final AlertButtonDialog dialog = new AlertButtonDialog(
					getActivity(), R.string.retry_match);
			dialog.setEnterString(getString(R.string.retry));
			dialog.setCancelString(getString(R.string.exit_title));
			// Retry repeats the request with the stored typeId, token and current mode; Exit
			// closes the activity.
			dialog.setEnterClickListener(new OnEnterClickListener() {
				@Override
				public void onClick() {
					matchOpponent(typeId, token);
					dialog.dismiss();
				}
			});
			dialog.setCancelClickListener(new OnCancelClickListener() {
				@Override
				public void onClick() {
					getActivity().finish();
					dialog.dismiss();
				}
			});
			dialog.show();
			break;
		default:
			// Other operations, such as quitQuestion, fall through to the base class handling.
			super.onError(baseDTO, operation);
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(getClass().getSimpleName());
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(getClass().getSimpleName());
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stops the timeout task so its handler cannot toast after the screen is gone.
		Reminder.getReminder().cancelTask(); //取消超时提醒任务
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		if(gifView!=null){
			gifView.destroyDrawingCache();
			((GifDrawable)gifView.getBackground()).recycle();
			gifView=null;
		}
	}

	@Override
	public void onTick(long millisUntilFinished) {

	}

	@Override
	public void onFinish() {
		// Mode changes before the request so the parameters carry "2". Example: the first reply
		// starts 10000 ms, and at its end one mode "2" request is sent; its reply starts no new
		// countdown.
		mode = "2";
		matchOpponent(typeId, token);
	}
}
