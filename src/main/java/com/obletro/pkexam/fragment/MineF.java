/*
 * Shows the signed-in user's profile page: avatar, nickname, gender, a point count, a level
 * progress bar, a cover image and a grid of entries that open other screens. Values are first
 * drawn from SharedPreferences through SPUtils. A getUserInfo request through NetAsyncTask then
 * returns to onFinsh, which writes each field back to SPUtils and redraws it, so the same data can
 * be shown later without a request. A failed request sets "key_is_getuserinfo" in onError, and
 * onResume sends the request again only in that case. The cover is replaced through a chain of
 * activity results (camera or album, a 2:1 crop, a customBackground upload), and the city text
 * arrives as an EventGetCity event after MainActivity is asked to locate.
 */
package com.obletro.pkexam.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.obletro.pkexam.R;
import com.obletro.pkexam.app.MyApp;
import com.obletro.pkexam.asynctask.NetAsyncTask;
import com.obletro.pkexam.base.BaseFragment;
import com.obletro.pkexam.dialog.AlertButtonDialog;
import com.obletro.pkexam.dialog.AlertUpDialog;
import com.obletro.pkexam.dialog.TidouIntrductionDialog;
import com.obletro.pkexam.dto.Level;
import com.obletro.pkexam.dto.Operation;
import com.obletro.pkexam.dto.result.BaseDTO;
import com.obletro.pkexam.dto.result.UploadBackgroundResult;
import com.obletro.pkexam.dto.result.UserInfoResult;
import com.obletro.pkexam.eventbus.event.EventGetCity;
import com.obletro.pkexam.push.PushListActivity;
import com.obletro.pkexam.ui.MainActivity;
import com.obletro.pkexam.ui.errorcollection.CollectionInf;
import com.obletro.pkexam.ui.errorcollection.ErrorMarkInf;
import com.obletro.pkexam.ui.friend.InvitationFriend;
import com.obletro.pkexam.ui.friend.myfriend.MyFriendActivity;
import com.obletro.pkexam.ui.mineinfo.MineInfoActivity;
import com.obletro.pkexam.ui.recommend.RecommendActivity;
import com.obletro.pkexam.ui.setting.IndividualActivity;
import com.obletro.pkexam.ui.wishwall.WishWallBoardActivity;
import com.obletro.pkexam.util.BitmapUtils;
import com.obletro.pkexam.util.ImageManagerUtils;
import com.obletro.pkexam.util.ParamUtils;
import com.obletro.pkexam.util.SDCardUtils;
import com.obletro.pkexam.util.SPUtils;
import com.obletro.pkexam.util.StringUtils;
import com.obletro.pkexam.util.T;
import com.obletro.pkexam.util.tool.LocationStrTools;
import com.obletro.pkexam.util.tool.SetGenderTools;
import com.obletro.pkexam.widget.IndividualCenterItem;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 个人中心
 * 
 */
public class MineF extends BaseFragment implements View.OnClickListener {
	/**
	 * Root view inflated in onCreateView; every findViewById lookup in initView and getView goes
	 * through it.
	 */
	private View mView = null;
	
	/**
	 * These entry views get this fragment as click listener, and onClick maps each id to the
	 * activity it opens. Adding an entry means adding its id here and a branch there.
	 */
	private int[] ids = new int[] { R.id.individual_center_item_wrongbook,
			R.id.individual_center_item_collect,
			R.id.individual_center_item_friend,
			R.id.individual_center_item_my_friend,
			R.id.individual_center_item_love,
			R.id.individual_center_item_setting,
			R.id.individual_center_item_recommend};
	
	/**
	 * Filled by initView in the same order as ids, one IndividualCenterItem per id.
	 */
	private List<IndividualCenterItem> mList = new ArrayList<IndividualCenterItem>();
	
	private ImageView mine_info = null;
	
	private TextView individual_center_location_btn = null;
	
	private ImageView message_bage = null;
	private ImageView individual_center_message = null;
	
	private TextView tv_name;
	private TextView individual_center_gender;
	
	private IndividualCenterItem individual_center_item_love = null;
	
	private IndividualCenterItem individual_center_item_friend = null;
	
	private View nickname_layout = null;
	
	private TextView tidou_num_tv = null;
	private View tidou_layout = null;
	private TidouIntrductionDialog dialog = null;
	
	private TextView experience_tv = null;
	private ProgressBar experience_progress = null;
	private TextView min_lever_name = null;
	private TextView max_lever_name = null;
	
	private Bitmap photo = null;
	/**
	 * Holds the camera output file before capture, then is overwritten by startPhotoZoom with the
	 * image sent to crop.
	 */
	private Uri fileUri = null;
	/**
	 * Read once in onCreateView and reused by both the user-info request and the upload, so a
	 * token stored later is not picked up until the view is created again.
	 */
	private String token;
	
	private View user_background_layout = null;

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with no parent, so the container's layout params are not applied to the root;
		// the lint warning is suppressed above.
		mView = inflater.inflate(R.layout.mine_layout, null);
		
		this.token = (String) SPUtils.get(MyApp.getInstance(), "Token", "");
		
		// These two flags are reset each time the view is created, and onResume reads them to
		// decide whether to hide the wish-wall point and show the invite-friend text.
		SPUtils.put(MyApp.getInstance(), "seeWishWall", false);
		
		SPUtils.put(MyApp.getInstance(), "seeInviteFriend", true);
		
		this.initView();
		
		// getData resets "key_is_getuserinfo" to false before sending, so the onResume that
		// follows this first creation does not send a second request.
		this.getData();
		// Registration is paired with the unregister in onDestroyView.
		EventBus.getDefault().register(this);
		return mView;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		// The cached cover path is drawn here, before any network result; onFinsh draws the cover
		// again when getUserInfo returns.
		String backgroundUrl = (String) SPUtils.get(MyApp.getInstance(), "UserBackground", "");
		this.showPersonalCover(backgroundUrl);
	}
	
	private void showPersonalCover(String backgroundUrl) {
		
		if(TextUtils.isEmpty(backgroundUrl)) {
			this.user_background_layout.setBackgroundResource(R.drawable.bg_top);
		} else {
			
			// Width and height come from the declared layout params, not the measured size, so the
			// same target size is used whether this runs from onActivityCreated before layout or
			// later from onFinsh.
			int width = this.user_background_layout.getLayoutParams().width;
			
			int height = this.user_background_layout.getLayoutParams().height;
			
			// This is an asynchronous load, and the result is set on the main thread. bg_top is
			// the fallback image in the display options.
			ImageManagerUtils.imageLoader.loadImage(backgroundUrl, new ImageSize(width, height), BitmapUtils.getDisplayImageOptions(R.drawable.bg_top), new SimpleImageLoadingListener() {
				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					MineF.this.user_background_layout.setBackgroundDrawable(new BitmapDrawable(loadedImage));
				}
			});
		}
		
	}
	
	private void getData() {

		// Cleared before each send; only onError sets it back to true, which makes the next
		// onResume call this again.
		SPUtils.put(this.getActivity(), "key_is_getuserinfo", false);
		new NetAsyncTask(MyApp.getInstance(), this, Operation.getUserInfo).execute(ParamUtils.getTokenParam(this.token));
	}

	@Override
	public void onResume() {
		// True only after a failed getUserInfo, so a failure is retried when the page comes back
		// into view rather than in a loop.
		boolean isGet = (Boolean) SPUtils.get(this.getActivity(), "key_is_getuserinfo", false);
		if(isGet){
			getData();
		}
		// Once the stored flag is true, the new-theme point on the wish-wall entry is hidden;
		// while it is false the point keeps whatever onFinsh last set.
		boolean seeWishWall = (Boolean) SPUtils.get(MyApp.getInstance(), "seeWishWall", false);
		
		if(seeWishWall){
			this.individual_center_item_love.setPointVisiable(false);
		}
		
		// The default of true matches the value put in onCreateView, so the invite-friend text is
		// shown unless the flag has been stored as false.
		boolean seeInviteFriend = (Boolean) SPUtils.get(MyApp.getInstance(), "seeInviteFriend", true);
		if(seeInviteFriend){
			this.individual_center_item_friend.setTextVisiable(true);
		}
		
		// Paired with onPageEnd in onPause, both keyed by the class's simple name, so analytics
		// measure each visit to this page.
		MobclickAgent.onPageStart(this.getClass().getSimpleName());
		
		String headUrl = (String) SPUtils.get(MyApp.getInstance(), "UserHead", "");
		
		this.setUserHead(headUrl);
		
		String nickName = (String) SPUtils.get(MyApp.getInstance(), "UserAlia", "");
		
		this.setUserNickName(nickName);
		
		individual_center_gender.setText(SetGenderTools.get(MyApp.getInstance()));
		
		String tidouNum = (String) SPUtils.get(MyApp.getInstance(), "UserTidou", "");
		
		this.setTidouNum(tidouNum);
		
		// onFinsh caches the level as a fastjson string, and it is parsed back into a Level here.
		// An empty string means no level has been stored yet, and the bar keeps its layout state.
		String userLevelString = (String) SPUtils.get(MyApp.getInstance(), "UserLevel", "");
		
		if(!TextUtils.isEmpty(userLevelString)){
			Level userLevel = JSON.parseObject(userLevelString, Level.class);
		
			this.setUserLevel(userLevel);
		}
		
		super.onResume();
	}

	/**
	 * The bar shows progress inside the current level band, with min as its lower edge and max as
	 * its upper edge. For example, min 100, max 300 and credit 250 give a bar max of 200 and
	 * progress 150. Unless all three strings are non-empty and numeric, the bar and experience
	 * text stay as they were; the level names are set independently.
	 */
	private void setUserLevel(Level userLevel) {
		if(userLevel != null){
			
			String experience = userLevel.getCredit();
			String maxExperience = userLevel.getMaxCredit();
			String minExperience = userLevel.getMinCredit();
			if(!TextUtils.isEmpty(experience) && !TextUtils.isEmpty(maxExperience) && !TextUtils.isEmpty(minExperience) 
					&& StringUtils.isNumeric(experience) && StringUtils.isNumeric(maxExperience) && StringUtils.isNumeric(minExperience)) {
				int max = Integer.parseInt(maxExperience);
				int min = Integer.parseInt(minExperience);
				int exp = Integer.parseInt(experience);
				this.experience_progress.setMax(max - min);
				this.experience_progress.setProgress(exp - min);

				// getString needs the fragment attached to an activity, and this method is also
				// reached from the asynchronous onFinsh callback.
				if(isAdded())
					this.experience_tv.setText(String.format(getString(R.string.experience_num), experience));
			}

			if(!TextUtils.isEmpty(userLevel.getMinName())) {
				this.min_lever_name.setText(userLevel.getMinName());
			}
			if(!TextUtils.isEmpty(userLevel.getMaxName())) {
				this.max_lever_name.setText(userLevel.getMaxName());
			}
		}
	}

	private void setTidouNum(String tidouNum) {
	
		// An empty or non-numeric count is displayed as "0".
		if(!TextUtils.isEmpty(tidouNum) && StringUtils.isNumeric(tidouNum)) {
			this.tidou_num_tv.setText(tidouNum);
		} else {
			this.tidou_num_tv.setText("0");
		}
	}

	private void setUserNickName(String nickName) {
		
		this.tv_name.setVisibility(View.VISIBLE);
		
		// An empty nickname falls back to the placeholder string resource.
		if(TextUtils.isEmpty(nickName)){
			this.tv_name.setText(R.string.nick_name);
		}else {
			this.tv_name.setText(nickName);
		}
	}

	private void setUserHead(String headUrl) {
		
		if (!TextUtils.isEmpty(headUrl)) {
			
			int ico;
			// StudyId "2" selects the tiger icon. Any other value, including the default "1" when
			// nothing is stored, selects ico_my, and both branches make the same choice.
			if("2".equals(SPUtils.get(MyApp.getInstance(), "StudyId", "1"))){
				ico = R.drawable.ico_tiger;
			}else {
				ico = R.drawable.ico_my;
			}
			
			// With a URL, the chosen icon goes into the display options, as bg_top does for the
			// cover; without a URL the icon is set directly.
			ImageManagerUtils.imageLoader.displayImage(headUrl, mine_info, BitmapUtils.getDisplayImageOptions(ico));
		} else {
			if("2".equals(SPUtils.get(MyApp.getInstance(), "StudyId", "1"))){
				this.mine_info.setImageResource(R.drawable.ico_tiger);
			}else {
				this.mine_info.setImageResource(R.drawable.ico_my);
			}
			
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
		
		MobclickAgent.onPageEnd(this.getClass().getSimpleName());
	}
	
	/**
	 * EventBus delivers to methods with this name on the main thread, so the text view can be
	 * changed directly; the reply follows the startLocation call made in onClick.
	 */
	public void onEventMainThread(EventGetCity event) {
		
		if(this.individual_center_location_btn != null) {
			String position = event.getCurrentPosition();
			
			// An empty position becomes the location-failed default text, which still passes
			// through LocationStrTools.modifyStr like a place name.
			if(TextUtils.isEmpty(position)) {
				position = this.getResources().getString(R.string.locationt_fail_default);
			}
			
			this.individual_center_location_btn.setText(LocationStrTools.modifyStr(position));
		}
	}

	/**
	 * 找控件
	 */
	private void initView() {
		this.individual_center_message = (ImageView) mView.findViewById(R.id.individual_center_message);
		this.individual_center_item_love = (IndividualCenterItem) mView.findViewById(R.id.individual_center_item_love);
		this.individual_center_item_friend = (IndividualCenterItem) mView.findViewById(R.id.individual_center_item_friend);
		this.message_bage = (ImageView) mView.findViewById(R.id.message_bage);
		this.individual_center_location_btn = (TextView) mView.findViewById(R.id.individual_center_location_btn);
		this.individual_center_location_btn.setOnClickListener(this);
		this.individual_center_message.setOnClickListener(this);
		this.tv_name = (TextView) mView.findViewById(R.id.individual_center_name);
		this.individual_center_gender = (TextView) mView.findViewById(R.id.individual_center_gender);
		
		// mList.get(x) matches ids[x] only because the list is cleared here.
		mList.clear();
		// Each item gets this fragment as listener, so every entry is dispatched by its id in
		// onClick.
		for (int x = 0; x < this.ids.length; x++) {
			mList.add(this.getView(this.ids[x]));
			mList.get(x).setOnClickListener(this);
		}
		
		this.mine_info = (ImageView) mView.findViewById(R.id.individual_center_rl);
		// The avatar and the nickname area both open MineInfoActivity.
		this.mine_info.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MineF.this.getActivity(), MineInfoActivity.class);
				MineF.this.startActivity(intent);
			}
		});
		
		this.nickname_layout = mView.findViewById(R.id.nickname_layout);
		
		this.nickname_layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MineF.this.getActivity(), MineInfoActivity.class);
				MineF.this.startActivity(intent);
			}
		});
		
		this.tidou_num_tv = (TextView) mView.findViewById(R.id.tidou_num_tv);
		
		this.tidou_layout = mView.findViewById(R.id.tidou_layout);
		this.tidou_layout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				MineF.this.showTidouIntrductionDialog();
			}
		});
		
		this.experience_tv = (TextView) mView.findViewById(R.id.experience_tv);
		this.experience_progress = (ProgressBar) mView.findViewById(R.id.experience_progress);
		this.min_lever_name = (TextView)  mView.findViewById(R.id.min_lever_name);
		this.max_lever_name = (TextView)  mView.findViewById(R.id.max_lever_name);
		
		
		this.user_background_layout = mView.findViewById(R.id.user_background_layout);
		this.user_background_layout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				MineF.this.setBackgroundCover();
			}
		});
	}
	
	private void showTidouIntrductionDialog()
	{
		String tidouNum = (String) SPUtils.get(MyApp.getInstance(),
				"UserTidou", "");
		// The dialog gets the cached point count, not a fresh one.
		dialog = new TidouIntrductionDialog(this.getActivity(),tidouNum);
		dialog.show();
		Window dialogWindow = dialog.getWindow();
	    dialogWindow.getAttributes();
	    WindowManager.LayoutParams lp = dialogWindow.getAttributes();
	    // Window attributes are changed after show(), pinning the dialog to the top-left and
	    // stretching it to full width with no x offset.
	    dialogWindow.setGravity(Gravity.LEFT|Gravity.TOP);
	    
	    lp.width = WindowManager.LayoutParams.MATCH_PARENT; 
	    lp.x = 0;
	    
	    dialogWindow.setAttributes(lp);
	    dialog.setCanceledOnTouchOutside(true);
	}
	
	private void setBackgroundCover()
	{
		// Offers two sources for a new cover: the enter button takes a photo (request 2) and the
		// formalbums view picks from the album (request 1). Both continue in onActivityResult.
		final AlertUpDialog dialog = new AlertUpDialog(this.getActivity(), getString(R.string.modify_backgroud));
		dialog.setEnterClickListener(new AlertButtonDialog.OnEnterClickListener() {
			
			@Override
			public void onClick() {
				// A null file means no output file could be made, which is reported with a toast
				// instead of opening the camera.
				File imagetemp = SDCardUtils.getOutputMediaImageFile();
				if (imagetemp == null) {
					T.showShort(getActivity(), R.string.check_sdcard);
				} else {
					// The camera writes into the file named by fileUri, which onActivityResult
					// reads back for request 2.
					Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
					fileUri = Uri.fromFile(imagetemp);// 获取文件的Uri
					intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);// 告诉相机拍摄完毕输出图片到uri指定的路径
					startActivityForResult(intent, 2);
				}
				dialog.dismiss();
			}
		});
		
		dialog.show(R.layout.alert_select_head);
		
		// The album view is looked up only after show has given the dialog the alert_select_head
		// layout.
		dialog.findViewById(R.id.formalbums).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				Intent intent = new Intent(Intent.ACTION_PICK,
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
						"image/*");// 相片类型
				startActivityForResult(intent, 1);
			}
		});
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request codes: 1 is an album pick, 2 is a camera capture written to fileUri, and 3 is
		// the crop result. Codes 1 and 2 both lead to the crop. resultCode is read only for code 2.
		switch (requestCode) {
		case 1:
			// 获得图片的Uri
			if (data != null) {
				// For an album pick, the chosen image's URI comes in data; a pick with null data
				// does nothing.
				Uri uri1 = data.getData();
				startPhotoZoom(uri1);
			}
			break;
		case 2:
			// The camera image is in the file set up in setBackgroundCover, so fileUri, not data,
			// goes to the crop; a cancelled capture skips the crop.
			if (resultCode == Activity.RESULT_OK) {
				startPhotoZoom(fileUri);
			}
			break;
		case 3:
			// Request 3 is the crop result; updateHead does its own null checks, so a crop that
			// returns nothing uploads nothing.
			updateHead(data);
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Sends the image to a crop activity that reports back with request code 3. The 2:1 aspect
	 * matches the 300 by 150 output size. "return-data" asks for the cropped bitmap in the result
	 * extras under "data", which updateHead reads, and fileUri is first set to this source image.
	 */
	public void startPhotoZoom(Uri uri) {
		this.fileUri = uri;
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// 设置裁剪
		intent.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 2);
		intent.putExtra("aspectY", 1);
		// outputX outputY 是裁剪图片宽高
		intent.putExtra("outputX", 300);
		intent.putExtra("outputY", 150);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, 3);
	}

	/**
	 * Takes the cropped bitmap from the "data" extra and sends it to uploadPicture as the new
	 * cover. A missing intent, extras bundle or bitmap stops here with no message.
	 */
	private void updateHead(Intent data) {
		if (data != null) {
			Bundle extras = data.getExtras();
			if (extras != null) {
				this.photo = extras.getParcelable("data");
				if (this.photo != null) {
					this.uploadPicture(this.photo);
				}
			}
		}
	}
	
	
	/**
	 * BitmapUtils writes the bitmap to a file, and that path plus the token form the
	 * customBackground upload; the result arrives in onFinsh, which draws the returned cover path.
	 */
	private void uploadPicture(Bitmap photo) {
		
		String filePath =  BitmapUtils.bitmap2File(photo);
		
		// The progress dialog from BaseFragment is shown while the upload runs.
		super.showProgressDialog();
		
		new NetAsyncTask(MyApp.getInstance(), this, Operation.customBackground).execute(ParamUtils.getUploadBackgroundParam(filePath, this.token));
	}

	@Override
	public void onClick(View view) {

		if (R.id.individual_center_location_btn == view.getId()) {

			// The text shows a locating state until onEventMainThread replaces it with the city or
			// the failure text; the next line needs the host activity to be MainActivity.
			this.individual_center_location_btn.setText(R.string.locationing);

			((MainActivity) this.getActivity()).startLocation();
		} else {

			// Any other entry opens an activity with the clicked view id in the "id" extra. An id
			// not matched below opens IndividualActivity, the same as the setting entry.
			Intent intent = new Intent();
			intent.putExtra("id", view.getId());

			Class<? extends Activity> activityClazz = IndividualActivity.class;

			if (view.getId() == R.id.individual_center_item_love) {// 心愿墙
				activityClazz = WishWallBoardActivity.class;
			} else if (R.id.individual_center_item_friend == view.getId()) {// 邀请好友
				activityClazz = InvitationFriend.class;
			} else if (R.id.individual_center_item_my_friend == view.getId()) {// 我的好友
				activityClazz = MyFriendActivity.class;
			} else if (R.id.individual_center_item_wrongbook == view.getId()) {// 我的错题本
				activityClazz = ErrorMarkInf.class;
			} else if (R.id.individual_center_item_collect == view.getId()) {// 收藏的试题
				activityClazz = CollectionInf.class;
			} else if (R.id.individual_center_item_setting == view.getId()) {// 设置中心
				activityClazz = IndividualActivity.class;
			} else if (R.id.individual_center_message == view.getId()) {// 消息列表
				activityClazz = PushListActivity.class;
			} else if (R.id.individual_center_item_recommend == view.getId()) {// 推荐
				activityClazz = RecommendActivity.class;
			}

			if (intent != null && activityClazz != null) {
				intent.setClass(getActivity(), activityClazz);
				getActivity().startActivity(intent);
			}
		}
	}

	private IndividualCenterItem getView(int id) {
		return (IndividualCenterItem) mView.findViewById(id);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Paired with the register in onCreateView, so no more events reach this fragment once its
		// view is gone.
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void onFinsh(BaseDTO baseDTO, Operation operation, Object[] obj) {
		
		switch (operation) {
		case customBackground:
			UploadBackgroundResult result = (UploadBackgroundResult) baseDTO;
			// Only the view is redrawn here; the cached "UserBackground" value is replaced when
			// getUserInfo next returns.
			if(result != null && result.getData() != null){
				
				this.showPersonalCover(result.getData().getMe_cbg_path());
			}
			break;

		case getUserInfo:

			UserInfoResult infoResult = (UserInfoResult) baseDTO;

			if (infoResult != null) {
				
				// Server flags are strings: only "1" turns the new-theme point on, and any other
				// value, including null, turns it off.
				if(TextUtils.equals("1", infoResult.getHasNewTheme())){
					
					this.individual_center_item_love.setPointVisiable(true);
				} else {
					
					this.individual_center_item_love.setPointVisiable(false);
				}
				
				// With no gender from the server, the stored gender is shown; otherwise the server
				// code is converted for display and stored.
				if(TextUtils.isEmpty(infoResult.getMepo_sex())) {
					this.individual_center_gender.setText(SetGenderTools.get(MyApp.getInstance()));
				} else {
					
					this.individual_center_gender.setText(SetGenderTools.Num2Value(MyApp.getInstance(), infoResult.getMepo_sex()));
					
					SetGenderTools.put(MyApp.getInstance(), infoResult.getMepo_sex());
				}
				
				// Each field is written to SPUtils before it is drawn, so onResume and
				// onActivityCreated can later show these values without a request.
				SPUtils.put(MyApp.getInstance(), "UserAlia", infoResult.getMe_alias());
				
				this.setUserNickName(infoResult.getMe_alias());
				
				SPUtils.put(MyApp.getInstance(), "UserHead", infoResult.getSmall());
				
				this.setUserHead(infoResult.getSmall());
				
				SPUtils.put(MyApp.getInstance(), "UserBackground", infoResult.getCbg_path());
				
				this.showPersonalCover(infoResult.getCbg_path());
				
				SPUtils.put(MyApp.getInstance(), "UserTidou", infoResult.getMeTidou());
				this.setTidouNum(infoResult.getMeTidou());

				// Stored as JSON so that onResume can parse it back into a Level.
				SPUtils.put(MyApp.getInstance(), "UserLevel", JSON.toJSONString(infoResult.getMeLevel()));
				
				this.setUserLevel(infoResult.getMeLevel());
				
				// Only "1" shows the new-message badge; any other value hides it.
				if(TextUtils.equals("1", infoResult.getNewNotice())){
					
					this.message_bage.setVisibility(View.VISIBLE);
				} else {
					
					this.message_bage.setVisibility(View.GONE);
				}
			}
			break;

		default:
			break;
		}
		
		super.onFinsh(baseDTO, operation, obj);
	}
	
	@Override
	public void onError(BaseDTO baseDTO, Operation operation) {
		
		switch (operation) {
		case getUserInfo:
			
			// Marks the failure so that the next onResume calls getData again; failures of other
			// operations go only to the base class.
			SPUtils.put(this.getActivity(), "key_is_getuserinfo", true);
			
			break;

		default:
			break;
		}
		
		super.onError(baseDTO, operation);
	}
}
