/*
 * Shows and edits the signed-in user's profile: avatar, nickname, real name, gender, mobile
 * number, school and class. initView first fills the views from values cached through SPUtils,
 * then sends a getUserInfo request; onFinsh overwrites the views and the cache with what the
 * server returns. Each edit goes through a dialog, the gender popup or another activity, and sends
 * a NetAsyncTask carrying the stored "Token". The new value is held in a field and written to
 * preferences only when onFinsh receives the matching Operation. An avatar change runs camera or
 * album, then a crop activity, then an upload.
 */
package com.obletro.pkexam.ui.mineinfo;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obletro.pkexam.R;
import com.obletro.pkexam.app.Constant;
import com.obletro.pkexam.app.MyApp;
import com.obletro.pkexam.asynctask.NetAsyncTask;
import com.obletro.pkexam.base.BaseActivity;
import com.obletro.pkexam.dialog.AlertButtonDialog;
import com.obletro.pkexam.dialog.AlertUpDialog;
import com.obletro.pkexam.dto.Operation;
import com.obletro.pkexam.dto.result.BaseDTO;
import com.obletro.pkexam.dto.result.UploadAvatarResult;
import com.obletro.pkexam.dto.result.UserInfoResult;
import com.obletro.pkexam.eventbus.event.EventGetCity;
import com.obletro.pkexam.popupwindow.GenderPopupWindow;
import com.obletro.pkexam.ui.login.RegisterActivity;
import com.obletro.pkexam.ui.mineinfo.detail.SelectClassesActivity;
import com.obletro.pkexam.ui.mineinfo.detail.SelectSchoolActivity;
import com.obletro.pkexam.util.BitmapUtils;
import com.obletro.pkexam.util.ImageManagerUtils;
import com.obletro.pkexam.util.ParamUtils;
import com.obletro.pkexam.util.SDCardUtils;
import com.obletro.pkexam.util.SPUtils;
import com.obletro.pkexam.util.T;
import com.obletro.pkexam.util.tool.SetGenderTools;
import com.obletro.pkexam.widget.CircleImageView;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.io.File;

public class MineInfoActivity extends BaseActivity {
	
	/**
	 * Created anew on each tap of the gender row and null until the first tap, which is why
	 * onKeyDown checks it before use.
	 */
	private GenderPopupWindow genderPop;
	/**
	 * Root view inflated in initView and set as the content view; it is handed to
	 * GenderPopupWindow when the popup is built.
	 */
	private View mView;
	/**
	 * Gender sent by the last setGender request; it is saved with SetGenderTools.put only when
	 * that request finishes, so a failed request leaves the stored gender unchanged.
	 */
	private String pendingGender;
	
	private RelativeLayout head_photo_layout,sex_layout,other_name_layout,real_name,mobile_layout;
	private TextView tv_name,sex,real_name_tv,mobile_tv;
	private String nickName;		//别名
	private String realNameStr;		//真实姓名
	/**
	 * Bitmap returned by the crop activity, set in updateHead just before it is uploaded.
	 */
	private Bitmap photo;
	/**
	 * Set to the camera output file before capture so the PHOTO_REQUESTCODE result can crop that
	 * file; startPhotoZoom then replaces it with whatever URI it crops.
	 */
	private Uri fileUri;
	private CircleImageView civ = null;
	private RelativeLayout school_layout,classes_layout;		//学校和班级的布局
	private String schoolStr;		//学校名称
	private String gradeStr;		//班级年级
	private TextView school_tv,classes_tv;	//学校和班级的文本
	/**
	 * When this request code comes back, the value in MyApp.currentLocation, if not empty, is sent
	 * as the user's area.
	 */
	private static final int REQUEST_LOCATION = 0x28;
	
	//选择性别后，若与已保存的不同则提交修改
	private GenderPopupWindow.PopupWindowCallBack callback = new GenderPopupWindow.PopupWindowCallBack() {
		@Override
		public void settingCallBack(String gender) {
			if (gender != null && !"".equals(gender)
					&& !gender.equals(SPUtils.get(MineInfoActivity.this, "gender", ""))) {
				// Kept in a field so the setGender branch of onFinsh can persist the value that
				// was actually sent.
				pendingGender = gender;
				String Token = (String)SPUtils.get(MineInfoActivity.this,"Token", "");
				showProgressDialog();
				new NetAsyncTask(MineInfoActivity.this, MineInfoActivity.this, Operation.setGender).execute(ParamUtils.getSetSexParam(gender, Token));
			}
			// Runs whether or not a request was sent, so choosing the already-saved gender just
			// closes the popup.
			genderPop.dismiss();
		}
	};
	
	/**
	 * Stores the nickname so the setAliasName branch of onFinsh can cache it; unlike the gender
	 * change, no progress dialog is shown.
	 */
	public void callback(String nickName) {
		this.nickName = nickName;
		String Token = (String)SPUtils.get(this,"Token", "");
		new NetAsyncTask(this, this, Operation.setAliasName).execute(ParamUtils.getAliasNameParam(nickName, Token));
	}
	/**
	 * Same pattern as callback: the name is kept in realNameStr and written to "user_real_name"
	 * only when editName finishes.
	 */
	public void realNameCallback(String realName) {
		this.realNameStr = realName;
		String Token = (String)SPUtils.get(this,"Token", "");
		new NetAsyncTask(this, this, Operation.editName).execute(ParamUtils.getRealNameParam(realNameStr, Token));
	}
	
	/**
	 * greenrobot EventBus 2 rejects register() for a subscriber without an onEvent method, so this
	 * handler lets the registration in initView succeed; it does nothing with the event.
	 */
	public void onEventMainThread(EventGetCity event) {
		
	}
	@Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
	}
	@Override
	public void onClick(View v) {
		// Dispatches on the view id; initView attaches this activity as listener to the rows and
		// the back button.
		switch(v.getId()) {
			case R.id.head_photo_layout:
//				提示用户进行相关的操作
				setUserHead();
				break;
			case R.id.real_name:
				//修改真实姓名
				 final AlertButtonDialog dialog_name = new AlertButtonDialog(this,getString(R.string.modify_real_name),true);
				 dialog_name.setEnterClickListener(new AlertButtonDialog.OnEnterClickListener() {
					@Override
					public void onClick() {
						EditText dialog_edit_realname = (EditText) dialog_name.findViewById(R.id.dialog_edit);
						String realNameStr = dialog_edit_realname.getText().toString();
						// Input longer than 8 characters is rejected with a toast and the dialog
						// stays open; for example 9 characters fail and 8 pass. An empty field has
						// length 0 and is sent.
						if (realNameStr == null || realNameStr.length() > 8) {
							T.showShort(MineInfoActivity.this, R.string.real_name_more_eight);
							return;
						}
						realNameCallback(realNameStr);
						dialog_name.dismiss();
						
					}
				});
				// 显示真实姓名的对话框
				dialog_name.show();
				// Read after show() and prefilled with the cached real name, with the cursor
				// placed after its last character.
				final EditText dialog_edit_realname = (EditText) dialog_name.findViewById(R.id.dialog_edit);
				dialog_edit_realname.setHint(R.string.modify_real_name);
				String realNameStr = SPUtils.get(this, "user_real_name", "").toString();
				if (!TextUtils.isEmpty(realNameStr)) {
					dialog_edit_realname.setText(realNameStr);
					dialog_edit_realname.setSelection(realNameStr.length());
				}
				break;
			case R.id.other_name_layout:
				final AlertButtonDialog dialog = new AlertButtonDialog(this,getString(R.string.modify_alias),true);
				dialog.setEnterClickListener(new AlertButtonDialog.OnEnterClickListener() {
					
					@Override
					public void onClick() {
						final EditText dialog_edit = (EditText) dialog.findViewById(R.id.dialog_edit);
						String nickName = dialog_edit.getText().toString();
						// Same 8-character limit as the real name; an empty nickname is also
						// accepted and sent.
						if (nickName == null || nickName.length() > 8) {
							T.showShort(MineInfoActivity.this, R.string.nick_name_more_eight);
							return;
						}
						callback(nickName);
						dialog.dismiss();
					}
				});
				// 显示修改昵称的对话框
				dialog.show();
				// Prefilled from the cached "UserAlia" value, with the cursor at its end.
				final EditText dialog_edit = (EditText) dialog.findViewById(R.id.dialog_edit);
				dialog_edit.setHint(R.string.modify_nick_name);
				String nickName = SPUtils.get(this, "UserAlia", "").toString();
				if (!TextUtils.isEmpty(nickName)) {
					dialog_edit.setText(nickName);
					dialog_edit.setSelection(nickName.length());
				}
				break;
			case R.id.sex_layout:
				genderPop = new GenderPopupWindow(MineInfoActivity.this, mView, callback,Constant.MODIFY_GENDER);
				break;
			case R.id.school_layout:
				// Only opens the school and class pages; onResume rereads "schoolStr" and
				// "gradeStr" when this activity comes back to the front.
				Intent intent = new Intent(MineInfoActivity.this,SelectSchoolActivity.class);
				startActivity(intent);
				break;
			case R.id.classes_layout:
				Intent intent2 = new Intent(MineInfoActivity.this,SelectClassesActivity.class);
				startActivity(intent2);
				break;
			case R.id.mobile_layout:
				Intent intent3 = new Intent(this,RegisterActivity.class);
				// Reuses the registration screen in its mobile-change mode; onResume shows the
				// updated "Phone" value afterwards.
				intent3.putExtra("key_register_type", Constant.MODIFY_MOBILE);
				startActivity(intent3);
				break;
			case R.id.navigation_back_btn:
				finish();
				break;
			default:break;
		}
	}
	private void setUserHead() {
		//弹出修改头像的Dialog
		final AlertUpDialog dialog = new AlertUpDialog(this,getString(R.string.modify_userhead));
		dialog.setEnterClickListener(new AlertButtonDialog.OnEnterClickListener() {
			@Override
			public void onClick() {
				File imagetemp = SDCardUtils.getOutputMediaImageFile();
				// With no output file available, only a toast is shown and the camera is not
				// started.
				if (imagetemp == null) {
					T.showShort(MineInfoActivity.this, R.string.check_sdcard);
				}else {
					Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					// The camera writes the picture to the EXTRA_OUTPUT file, so the result is
					// found through fileUri rather than the returned intent.
					fileUri = Uri.fromFile(imagetemp);
					intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
					startActivityForResult(intent, Constant.PHOTO_REQUESTCODE);
				}
				dialog.dismiss();
			}
		});
		//显示Dialog的Layout
		dialog.show(R.layout.alert_select_head);
		//选择相册修改头像
		dialog.findViewById(R.id.formalbums).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// 相册
				Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
				startActivityForResult(intent, Constant.ALBUM_REQUESTCODE);
			}
		});
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intentone) {
		// Album results are cropped from the returned URI whenever an intent is present; camera
		// results are cropped from fileUri only on RESULT_OK; crop results go to updateHead, which
		// uploads.
		switch (requestCode) {
			case Constant.ALBUM_REQUESTCODE:
				if (intentone != null) {
					Uri uri = intentone.getData();
					startPhotoZoom(uri);
				}
				break;
			case Constant.PHOTO_REQUESTCODE:
				if (resultCode == RESULT_OK) {
					startPhotoZoom(fileUri);
				}
				break;
			case Constant.CUTHEAD_REQUESTCODE:
//				裁剪完成，上传头像
				updateHead(intentone);
				break;
			case REQUEST_LOCATION://修改地区
				if (!TextUtils.isEmpty(MyApp.currentLocation)) {
					String token = (String)SPUtils.get(this,"Token", "");
					new NetAsyncTask(this, this, Operation.setArea).execute(ParamUtils.getSetAreaParam(MyApp.currentLocation, token));
				}
				break;
		}
		// Runs after the switch for every request code.
		super.onActivityResult(requestCode, resultCode, intentone);
	}
	private void updateHead(Intent picdata) {
		// Any missing step (no intent, no extras, no "data" bitmap) ends silently without an
		// upload.
		if (picdata != null) {
			Bundle bundle = picdata.getExtras();
			if (bundle != null) {
				// The cropped bitmap arrives here because startPhotoZoom sets return-data to true.
				photo = (Bitmap) bundle.getParcelable("data");
				if (photo != null) {
					uploadPicture(photo);
				}
			}
		}
	}
	private void uploadPicture(Bitmap photo) {
		// The bitmap is written to a file and its path, with the Token, goes into the upload
		// parameters.
		String bitmap2File = BitmapUtils.bitmap2File(photo);
		super.showProgressDialog();
		new NetAsyncTask(this, this, Operation.uploadAvatar).execute(ParamUtils.getUploadParam(bitmap2File,(String)SPUtils.get(this,"Token", "")));
	}
	@Override
	protected void initData() {
		
	}
	@Override
	protected void initView() {
		mView = View.inflate(this, R.layout.activity_mine_info, null);
		setContentView(mView);
		sex_layout = (RelativeLayout) findViewById(R.id.sex_layout);
		other_name_layout = (RelativeLayout) findViewById(R.id.other_name_layout);
		real_name = (RelativeLayout) findViewById(R.id.real_name);
		mobile_layout = (RelativeLayout) findViewById(R.id.mobile_layout);
		real_name_tv = (TextView) findViewById(R.id.real_name_tv);
		sex = (TextView) findViewById(R.id.sex);
		mobile_tv = (TextView) findViewById(R.id.mobile_tv);
		
		TextView tv_title = (TextView) findViewById(R.id.navigation_title_tv);
		ImageView back_iv = (ImageView) findViewById(R.id.navigation_back_btn);
		tv_name = (TextView)findViewById(R.id.other_name);
		back_iv.setOnClickListener(this);
		civ = (CircleImageView) findViewById(R.id.individual_head_photo);
		head_photo_layout = (RelativeLayout) findViewById(R.id.head_photo_layout);
		head_photo_layout.setOnClickListener(this);
		tv_title.setText(R.string.personal_info);
		sex_layout.setOnClickListener(this);
		other_name_layout.setOnClickListener(this);
		real_name.setOnClickListener(this);
		mobile_layout.setOnClickListener(this);
		school_layout = (RelativeLayout) findViewById(R.id.school_layout);
		classes_layout = (RelativeLayout) findViewById(R.id.classes_layout);
		school_tv = (TextView) findViewById(R.id.school_tv);
		classes_tv = (TextView) findViewById(R.id.classes_tv);
		school_layout.setOnClickListener(this);
		classes_layout.setOnClickListener(this);

		// A cached avatar URL is loaded with a fallback drawable: ico_tiger when "StudyId" is "2",
		// otherwise ico_my; "StudyId" defaults to "1". With no URL the same rule picks the
		// drawable directly.
		String head_url = (String) SPUtils.get(MyApp.getInstance(),"UserHead", "");
		if (!TextUtils.isEmpty(head_url)) {
			int id = R.drawable.ico_my;
			if ("2".equals(SPUtils.get(this, "StudyId", "1"))) {
				id = R.drawable.ico_tiger;
			}
			ImageManagerUtils.imageLoader.displayImage(head_url, civ, BitmapUtils.getDisplayImageOptions(id));
		} else if ("2".equals(SPUtils.get(MyApp.getInstance(), "StudyId", "1"))) {
			civ.setImageResource(R.drawable.ico_tiger);
		} else {
			civ.setImageResource(R.drawable.ico_my);
		}
		// Paired with unregister in onDestroy.
		EventBus.getDefault().register(this);
		
		if (TextUtils.isEmpty(SPUtils.get(this, "UserAlia", "").toString())) {
			tv_name.setText(R.string.not_set);
		}else {
			tv_name.setText(SPUtils.get(this, "UserAlia", "").toString());
		}
		String user_real_name = (String) SPUtils.get(MyApp.getInstance(), "user_real_name", "");
		if (!TextUtils.isEmpty(user_real_name)) {
			real_name_tv.setText(user_real_name);
		}else {
			real_name_tv.setText(R.string.not_set);
		}
		// The cached gender is displayed through SetGenderTools.
		sex.setText(SetGenderTools.get(this).toString());
		
		/**
		 * 应该使用动画效果或者菊花
		 */
		super.showProgressDialog();
		//学校和班级
		schoolStr = (String) SPUtils.get(this, "schoolStr", "");
		if (!TextUtils.isEmpty(schoolStr)) {
			school_tv.setText(schoolStr);
		} else {
			school_tv.setText(R.string.not_set);
		}
		gradeStr = (String) SPUtils.get(this, "gradeStr", "");
		if (!TextUtils.isEmpty(gradeStr)) {
			classes_tv.setText(gradeStr);
		} else {
			classes_tv.setText(R.string.not_set);
		}
		// The cached school, class, name and gender stay on screen until the getUserInfo result
		// arrives in onFinsh.
		new NetAsyncTask(this, this, Operation.getUserInfo).execute(ParamUtils.getTokenParam((String)SPUtils.get(this,"Token", "")));
	}
	/**
	 * Starts the system crop with a 1:1 aspect ratio and a 150 by 150 output; return-data makes
	 * the crop return the bitmap in the result extras, which updateHead reads.
	 */
	public void startPhotoZoom(Uri uri) {
		this.fileUri = uri;
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// 下面这个crop=true是设置在开启的Intent中设置显示的VIEW可裁剪
		intent.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 150);
		intent.putExtra("outputY", 150);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, Constant.CUTHEAD_REQUESTCODE);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Balances the register call in initView.
		EventBus.getDefault().unregister(this);
	}
	@Override
	public void onFinsh(BaseDTO baseDTO, Operation operation,Object[] obj) {
		// Each branch handles one Operation started in this activity; the base class's onFinsh
		// then runs for every operation.
		switch(operation) {
			case uploadAvatar://修改头像完成
				UploadAvatarResult result = (UploadAvatarResult)baseDTO;
				String url = null;
				// Picks the smallest non-empty size: small, else middle, else large. For example,
				// small empty and middle "m.jpg" gives "m.jpg". If all three are empty, the
				// failure toast is shown and the cached avatar is kept.
				if (TextUtils.isEmpty(result.getSmall().getUrl())) {
					if (TextUtils.isEmpty(result.getMiddle().getUrl())) {
						url = result.getLarge().getUrl();
					} else {
						url = result.getMiddle().getUrl();
					}
				} else {
					url = result.getSmall().getUrl();
				}
				if (!TextUtils.isEmpty(url)) {
					ImageManagerUtils.imageLoader.displayImage(url, civ, BitmapUtils.getDisplayImageOptions(R.drawable.ico_my));
					SPUtils.put(MyApp.getInstance(),"UserHead", url);
					T.showLong(MyApp.getInstance(), "修改头像成功!");
				} else {
					T.showLong(MyApp.getInstance(), "修改头像失败,请稍后再试!");
				}
				break;
			case setGender:
				// The value from the gender popup is saved only now, after the server accepted it.
				SetGenderTools.put(this, pendingGender);
				T.showShort(MineInfoActivity.this, "修改成功");
				sex.setText(SetGenderTools.get(this));
				break;
			case getUserInfo:
				UserInfoResult infoResult = (UserInfoResult)baseDTO;
				// For each field, an empty server value shows not_set (or, for gender, the cached
				// gender) without touching the cache, while a non-empty value is shown and cached.
				if (TextUtils.isEmpty(infoResult.getMe_alias())) {
					tv_name.setText(R.string.not_set);
				} else {
					tv_name.setText(infoResult.getMe_alias());
					SPUtils.put(this, "UserAlia",infoResult.getMe_alias());
				}
                if (TextUtils.isEmpty(infoResult.getMepo_sex())) {
                	sex.setText(SetGenderTools.get(this));
				} else {
					// The server's gender code is turned into display text by Num2Value, while the
					// raw code is stored under "gender", the key the popup callback compares
					// against.
					sex.setText(SetGenderTools.Num2Value(this, infoResult.getMepo_sex()));
					SPUtils.put(this, "gender",infoResult.getMepo_sex());
				}
                if (TextUtils.isEmpty(infoResult.getMepo_name())) {
                	real_name_tv.setText(R.string.not_set);
				} else {
					real_name_tv.setText(infoResult.getMepo_name());
					SPUtils.put(this, "user_real_name",infoResult.getMepo_name());
				}
                
				schoolStr = infoResult.getSchool();
				if (TextUtils.isEmpty(schoolStr)) {
					school_tv.setText(R.string.not_set);
				} else {
					school_tv.setText(schoolStr);
					SPUtils.put(this, "schoolStr", schoolStr);
				}
				gradeStr = infoResult.getGrade();
				if (TextUtils.isEmpty(gradeStr)) {
					classes_tv.setText(R.string.not_set);
				} else {
					classes_tv.setText(gradeStr);
					SPUtils.put(this, "gradeStr", gradeStr);
				}
				break;
			case setAliasName:
				// Writes the nickname held in the field since callback and shows it back from
				// preferences.
				SPUtils.put(this, "UserAlia", nickName);
				tv_name.setText((String)SPUtils.get(this,"UserAlia", ""));
				T.showLong(this, "昵称修改成功");
				break;
			case setArea:
				// The toast shows the location text itself, and it is cached under "area".
				T.showLong(this, MyApp.currentLocation);
				SPUtils.put(this, "area", MyApp.currentLocation);
				break;
			case editName:
				// Caches the name held in realNameStr since realNameCallback, then shows it from
				// preferences.
				SPUtils.put(MineInfoActivity.this, "user_real_name", realNameStr);
				real_name_tv.setText((String) SPUtils.get(this, "user_real_name", ""));
				T.showLong(MineInfoActivity.this, "真实名称修改成功");
				break;
			default:
				break;
		}
		super.onFinsh(baseDTO, operation, obj);
	}
	@Override
	public void onError(BaseDTO baseDTO, Operation operation) {
		super.dismissProgressDialog();
		// Closes the progress dialog opened for avatar, gender or profile requests and shows the
		// result code as a toast.
		T.showShort(MyApp.getInstance(), baseDTO.getResCode());
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// With the gender popup open, Back only closes it and the base handler is not called, so
		// the activity stays; any other case gets the default handling.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			if (genderPop != null && genderPop.isShowing()) {
				genderPop.dismiss();
			}else{
				return super.onKeyDown(keyCode, event);
			}
		} else{
			return super.onKeyDown(keyCode, event);
		}
		return false;
	}
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(this.getClass().getSimpleName());
		MobclickAgent.onResume(this);
		// Refreshes the mobile number, school and class from preferences, so values changed in the
		// activities opened from onClick appear on return.
		if (TextUtils.isEmpty(SPUtils.get(this, "Phone", "").toString())) {
			mobile_tv.setText(R.string.not_set);
		}else {
			mobile_tv.setText(SPUtils.get(this, "Phone", "").toString());
		}
		schoolStr = (String) SPUtils.get(this, "schoolStr", "");
		if(TextUtils.isEmpty(schoolStr)) {
			school_tv.setText(R.string.not_set);
		}else {
			school_tv.setText(schoolStr);
			SPUtils.put(this, "schoolStr", schoolStr);
		}
		gradeStr = (String) SPUtils.get(this, "gradeStr", "");
		if(TextUtils.isEmpty(gradeStr)) {
			classes_tv.setText(R.string.not_set);
		}else {
			classes_tv.setText(gradeStr);
			SPUtils.put(this, "gradeStr", gradeStr);
		}
	}
	@Override
	public void onPause() {
		super.onPause();
		// Ends the page and session tracking started in onResume.
		MobclickAgent.onPageEnd(this.getClass().getSimpleName());
		MobclickAgent.onPause(this);
	}
}
