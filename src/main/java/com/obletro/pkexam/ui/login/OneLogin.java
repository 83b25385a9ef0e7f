/*
 * Runs third-party sign-in with QQ or WeChat and turns it into an app login. loginQQ or
 * loginWeiXin shows a loading dialog and starts OAuth through the social SDK. On success,
 * getPlatFormInfo fetches the profile, gathers device and channel data, and sends an oauth request
 * through NetAsyncTask, whose outcome comes back to this object's listener methods. onFinsh saves
 * the session fields through SPUtils, opens MainActivity and finishes the calling activity. The
 * singleton carries the dialog, platform type, activity and QQ openid in fields between these
 * steps, so a login method must run before getPlatFormInfo.
 */
package com.obletro.pkexam.ui.login;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.obletro.pkexam.R;
import com.obletro.pkexam.app.MyApp;
import com.obletro.pkexam.asynctask.AsyncTaskListener;
import com.obletro.pkexam.asynctask.NetAsyncTask;
import com.obletro.pkexam.dto.Operation;
import com.obletro.pkexam.dto.param.BaseParam;
import com.obletro.pkexam.dto.result.BaseDTO;
import com.obletro.pkexam.dto.result.LoginResult;
import com.obletro.pkexam.dto.result.ResultCode;
import com.obletro.pkexam.encrypt.AESencrypt;
import com.obletro.pkexam.ui.MainActivity;
import com.obletro.pkexam.util.DeviceUtils;
import com.obletro.pkexam.util.DialogUtils;
import com.obletro.pkexam.util.ParamUtils;
import com.obletro.pkexam.util.SPUtils;
import com.obletro.pkexam.util.T;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;
import com.umeng.socialize.sso.UMQQSsoHandler;

import java.util.Map;

public class OneLogin implements AsyncTaskListener {

	/**
	 * Created lazily by getInstance; every later call returns the same object, so the fields below
	 * carry over between login attempts.
	 */
	private static OneLogin instance = null;
	private Dialog pd = null;
	/**
	 * Read in getPlatFormInfo: 2 selects the WeChat profile keys, and any other value takes the QQ
	 * branch.
	 */
	private int type = 1;
	private Activity mActivity;
	/**
	 * Set from the QQ auth bundle; the QQ branch of getPlatFormInfo sends this instead of a
	 * profile value.
	 */
	private String openID=null;

	public static OneLogin getInstance() {
		if (instance == null) {
			instance = new OneLogin();
		}
		return instance;
	}

	/**
	 * QQ登录
	 */
	public void loginQQ(final UMSocialService mController,
			final Activity mContext,final int type) {
		// Type 1 sends getPlatFormInfo down the QQ branch.
		this.type=1;
		this.mActivity = mContext;
		pd = DialogUtils.createLoadingDialog(mContext);
		showDialog(pd, true);
		UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(mContext,
				mContext.getResources().getString(R.string.QQ_ID),
				mContext.getResources().getString(R.string.QQ_KEY));
		// The QQ handler is built from the app's id and key resources and registered with the SDK
		// before authorization starts.
		qqSsoHandler.addToSocialSDK();
		mController.doOauthVerify(mContext, SHARE_MEDIA.QQ,
				new SocializeListeners.UMAuthListener() {

					@Override
					public void onStart(SHARE_MEDIA platform) {

					}

					@Override
					public void onError(SocializeException e,
							SHARE_MEDIA platform) {
						// Error and cancel only hide the loading dialog; no message is shown.
						OneLogin.showDialog(pd, false);
					}

					@Override
					public void onComplete(Bundle value, SHARE_MEDIA platform) {
						// Kept in a field because the QQ profile map is not read for the openid
						// later.
						openID = value.getString("openid");
						getPlatFormInfo(mController, mContext, SHARE_MEDIA.QQ);
					}

					@Override
					public void onCancel(SHARE_MEDIA platform) {
						OneLogin.showDialog(pd, false);
					}
				});
	}

	/**
	 * 方法描述：微信登陆
	 */
	public void loginWeiXin(final UMSocialService mController,
			final Activity mContext,int type) {
		// The caller's value is kept, so only a caller passing 2 gets the WeChat profile keys.
		this.type=type;
		this.mActivity = mContext;
		pd = DialogUtils.createLoadingDialog(mContext);
		showDialog(pd, true);
		mController.doOauthVerify(mContext, SHARE_MEDIA.WEIXIN,
				new SocializeListeners.UMAuthListener() {

					@Override
					public void onStart(SHARE_MEDIA platform) {

					}

					@Override
					public void onError(SocializeException e,
							SHARE_MEDIA platform) {
						OneLogin.showDialog(pd, false);
					}

					@Override
					public void onComplete(Bundle value, SHARE_MEDIA platform) {
						getPlatFormInfo(mController, mContext,
								SHARE_MEDIA.WEIXIN);

					}

					@Override
					public void onCancel(SHARE_MEDIA platform) {
						OneLogin.showDialog(pd, false);
					}
				});

	}

	/**
	 * 方法描述：移除授权
	 * 
	 * @param platform
	 *            要移除授权的平台
	 */
	public static void LogOffPlatForm(final UMSocialService mController,
			final Activity mContext, SHARE_MEDIA platform) {
		// Both callbacks are empty, so the outcome of removing the authorization is not reported.
		mController.deleteOauth(mContext, platform,
				new SocializeListeners.SocializeClientListener() {

					@Override
					public void onStart() {

					}

					@Override
					public void onComplete(int status, SocializeEntity entity) {

					}
				});
	}

	/**
	 * 方法描述：获取第三方平台信息
	 * 
	 * @param platFrom
	 *            要获取信息的平台
	 */
	public void getPlatFormInfo(final UMSocialService mController,
			final Activity mContext, final SHARE_MEDIA platFrom) {
		mController.getPlatformInfo(mContext, platFrom, new SocializeListeners.UMDataListener() {
			@Override
			public void onStart() {

			}

			@Override
			public void onComplete(int status, Map<String, Object> info) {
				// Needs status 200 and a non-null map; anything else hides the dialog and shows
				// the authorize_fail toast.
				if (status == 200 && info != null) {
					String deviceId = DeviceUtils.getDeviceId(mContext);
					AESencrypt.getEncrypt(deviceId);
					String umeng_device = (String) SPUtils.get(mContext,
							"umeng_key", "");
					// A stored empty string is turned into null, so the request gets null rather
					// than "".
					if ("".equals(umeng_device)) {
						umeng_device = null;
					}
					String channel = null;
					// If the package lookup fails, the trace is printed and channel stays null.
					try {
						ApplicationInfo appInfo = mContext
								.getPackageManager().getApplicationInfo(
										mContext.getPackageName(),
										PackageManager.GET_META_DATA);
						channel = appInfo.metaData.getString("UMENG_CHANNEL");
					} catch (PackageManager.NameNotFoundException e) {
						e.printStackTrace();
					}
					String supplier = mContext.getString(R.string.supplier);
					String typeString = mContext.getString(R.string.qq);
					// With type 2, the request carries the weixin label plus openid, nickname and
					// headimgurl from the map. With any other type, it carries the qq label, the
					// saved openID field, screen_name and profile_image_url.
					if(type==2){
						typeString = mContext.getString(R.string.weixin);
						new NetAsyncTask(mContext, OneLogin.this,
								Operation.oauth).execute(new BaseParam[]{ParamUtils.getOneKeyLoginParam(
										(String) info.get("openid"),typeString,
										"1", (String) info.get("nickname"),
										(String) info.get("headimgurl"),
										deviceId, umeng_device, channel,
										supplier)});
					}else{
						new NetAsyncTask(mContext, OneLogin.this,
								Operation.oauth).execute(new BaseParam[]{ParamUtils.getOneKeyLoginParam(
										openID,typeString,
										"1", (String) info.get("screen_name"),
										(String) info.get("profile_image_url"),
										deviceId, umeng_device, channel,
										supplier)});
					}
				} else {
					OneLogin.showDialog(pd, false);
					T.showShort(mContext, R.string.authorize_fail);
				}
			}
		});

	}

	@Override
	public void onFinsh(BaseDTO baseDTO, Operation operation, Object[] obj) {
		switch (operation) {
		case oauth:
			// Only the oauth operation is handled; other operations leave the dialog and activity
			// untouched.
			OneLogin.showDialog(pd, false);
			// The cast assumes an oauth result is always a LoginResult.
			LoginResult loginResult = (LoginResult) baseDTO;

			SPUtils.put(MyApp.getInstance(), "UserAlia",
					loginResult.getMe_alias());
			SPUtils.put(MyApp.getInstance(), "Token", loginResult.getToken());
			SPUtils.put(MyApp.getInstance(), "UserId", loginResult.getPk_id());
			SPUtils.put(MyApp.getInstance(), "Phone",
					loginResult.getMe_mobile());
			// Concatenating with "" stores the study id as text.
			SPUtils.put(MyApp.getInstance(), "StudyId", loginResult.getStudy_id() + "");
			SPUtils.put(MyApp.getInstance(), "LoginSuccess", true);
			SPUtils.put(MyApp.getInstance(), "UserHead", loginResult.getPhoto());
			SPUtils.put(MyApp.getInstance(), "login_type", 1);

			// Opens the main screen and finishes the login activity. Clearing mActivity and pd
			// afterwards keeps the singleton from holding them, and later showDialog calls then
			// return early.
			Intent intent = new Intent(mActivity, MainActivity.class);
			mActivity.startActivity(intent);
			mActivity.finish();
			mActivity = null;
			pd = null;
			break;
		default:
			break;
		}
	}

	@Override
	public void onError(BaseDTO baseDTO, Operation operation) {
		// Hides the dialog on a server-side error result.
		OneLogin.showDialog(pd, false);
		ResultCode.getErrorMsg(baseDTO.getResCode());
	}

	@Override
	public void onNetError(BaseDTO baseDTO, Operation operation) {
		OneLogin.showDialog(pd, false);
		// A network failure hides the dialog and shows the net_error toast.
		T.show(MyApp.getInstance(), R.string.net_error, 0);
	}
	/**
	 * Does nothing for a null dialog. Showing an already visible dialog or hiding a hidden one is
	 * skipped, so repeated calls are harmless.
	 */
	private static void showDialog(Dialog pd, boolean show) {
		if (pd == null) {
			return;
		}
		if (show) {
			if (!pd.isShowing()) {
				pd.show();
			}
		} else {
			if (pd.isShowing()) {
				pd.dismiss();
			}
		}
	}
}
