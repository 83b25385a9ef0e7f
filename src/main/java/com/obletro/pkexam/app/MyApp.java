/*
 * Sets up process-wide services when the app starts and routes incoming push messages. onCreate
 * stores the instance and configures the image loader, GPS, the location client, crash reporting
 * and the push agent. It then installs a message handler that builds notifications and a click
 * handler that opens screens. Both push handlers branch on the message's "type" extra: "5" and "6"
 * also trigger local broadcasts, and handleMessage checks the saved token before opening its
 * target. The location listener writes the static currentLocation and posts it on the EventBus as
 * an EventGetCity.
 */
package com.obletro.pkexam.app;

import android.app.Application;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.lidroid.xutils.DbUtils;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.tencent.bugly.crashreport.CrashReport;
import com.obletro.pkexam.R;
import com.obletro.pkexam.eventbus.event.EventGetCity;
import com.obletro.pkexam.push.PushListActivity;
import com.obletro.pkexam.ui.friend.myfriend.ChatActivity;
import com.obletro.pkexam.ui.login.LoginActivity;
import com.obletro.pkexam.ui.wishwall.WishWallDetailActivity;
import com.obletro.pkexam.util.GPSLocation;
import com.obletro.pkexam.util.ImageManagerUtils;
import com.obletro.pkexam.util.L;
import com.obletro.pkexam.util.SDCardUtils;
import com.obletro.pkexam.util.SPUtils;
import com.obletro.pkexam.util.ToastUtil;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.UmengRegistrar;
import com.umeng.message.entity.UMessage;
import com.umeng.socialize.utils.Log;

import de.greenrobot.event.EventBus;

import java.io.File;

/**
 *MyApp
 */
public class MyApp extends Application{
	
	private static MyApp mInstance = null;
	public static DbUtils xDb = null;

	public static String UIL_PATH = SDCardUtils.SDPATH+"uil/";
	//定位
	public static String currentLocation="";		
	
	/**
	 * Assigned in onCreate, and only after that can setUMPushTypePre and uMClickHandleMethod use
	 * it.
	 */
	private PushAgent mPushAgent = null;
	
	//-----------------------------定位------------------
	/**
	 * 定位 ： 声明 mLocationClient对象
	 */
	public LocationClient mLocationClient=null;  
	
	/**
	 *百度定位 监听获取当前定位信息
	 */
	public MyLocationListener mMyLocationListener=null;  
	
/** 单例 方式-----获取实列 */
public static MyApp getInstance() {  
     // Once onCreate has run, this returns the object stored there.
     if (mInstance == null) {  
             mInstance = new MyApp();  
     }  
     return mInstance;  
}

	@Override
	public void onCreate() {
		super.onCreate();
		// This is stored before anything else so that getInstance returns this object. That covers
		// the GPSLocation call just below and the location listener later.
		mInstance=this;
		
		//Umeng
		initUmengConfig();
		
		//初始化
		initImageLoader();
		GPSLocation.openGPS(getInstance());
		initBDLbs();
		
		//异常上传
		CrashReport.initCrashReport(this,getString(R.string.CRASH_APPID), getResources().getBoolean(R.bool.crash_is));
	
		// 推送
		mPushAgent = PushAgent.getInstance(this);
		mPushAgent.setDebugMode(getResources().getBoolean(R.bool.push_is));
		
		// Saves the current push registration id in preferences under Constant.UM_KEY, so other
		// code can read it through SPUtils.
		SPUtils.put(MyApp.this, Constant.UM_KEY, UmengRegistrar.getRegistrationId(this));
		// These two calls have to follow the PushAgent assignment above, because both register
		// their handler on mPushAgent.
		setUMPushTypePre();
		uMClickHandleMethod();
	}
	
	/**
	 *  初始化 百度定位
	 */
	private void initBDLbs() {
 	    // Creates the client and attaches the listener, which stops the client on each result it
 	    // receives.
 	    mLocationClient = new LocationClient(this);
		mMyLocationListener = new MyLocationListener();
		mLocationClient.registerLocationListener(mMyLocationListener);           
	}

	   /**
		 * 配置Umeng
		 */
	private void initUmengConfig() {
		// Turns on the share library's logging.
		Log.LOG =true;
	}
	
	/**
	 * 初始化ImageLoader
	 */
	private void initImageLoader() {
	    // Three loader threads run at two below normal priority and serve the newest request first
	    // (LIFO). The memory cache is set to 2*1024*1024 = 2,097,152 bytes. The disk cache under
	    // UIL_PATH is set to 50*1024*1024 = 52,428,800 bytes, with file names hashed by MD5.
	    ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
	            .threadPriority(Thread.NORM_PRIORITY - 2)  
	            .writeDebugLogs()
	            .denyCacheImageMultipleSizesInMemory()//当同一个Uri获取不同大小的图片，缓存到内存时，只缓存一个。默认会缓存多个不同的大小的相同图片  
	            .threadPoolSize(3)  
	            .diskCache(new UnlimitedDiscCache(new File(UIL_PATH))) //自定义缓存路径
	            .diskCacheFileNameGenerator(new Md5FileNameGenerator()) //文件命名  
	            .memoryCacheSize(2*1024*1024) // 内存缓存的最大值
	            .diskCacheSize(50*1024*1024) //硬盘缓存的最大值
	            .tasksProcessingOrder(QueueProcessingType.LIFO)  
	            .writeDebugLogs()
	            .build();
	    // The global ImageLoader is initialised here, at startup, before any screen asks it to
	    // display an image.
	    ImageLoader.getInstance().init(config);
	    ImageManagerUtils.init();
	}
	
	/**
	 * 设置UMPush推送服务---客户
	 */
	private void setUMPushTypePre() {
		
		UmengMessageHandler messageHandler = new UmengMessageHandler() {

			@Override
			public void dealWithCustomMessage(final Context context,
					final UMessage msg) {
				new Handler(getMainLooper()).post(new Runnable() {

					@Override
					public void run() {
						
					}
				});
			}

			@Override
			public Notification getNotification(Context context,
					UMessage msg) {
				Notification mNotification;
				// builder_id 1 builds the custom RemoteViews layout with title, text and both
				// icons. Any other id, including 0, goes through the broadcast checks and then the
				// library's own notification.
				switch (msg.builder_id) {
				case 1:
					NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
					RemoteViews myNotificationView = new RemoteViews(
							context.getPackageName(),
							R.layout.notification_view);
					myNotificationView.setTextViewText(R.id.notification_title,
							msg.title);
					myNotificationView.setTextViewText(R.id.notification_text,
							msg.text);
					myNotificationView.setImageViewBitmap(
							R.id.notification_large_icon,
							getLargeIcon(context, msg));
					myNotificationView.setImageViewResource(
							R.id.notification_small_icon,
							getSmallIconId(context, msg));
					builder.setContent(myNotificationView);
					mNotification = builder.build();
					mNotification.contentView = myNotificationView;
					break;
				default:
					// 默认为0，若填写的builder_id并不存在，也使用默认。
					String type = msg.extra.get("type");
					// Type "5" (chat) and type "6" (friend request) also send the message's "tid"
					// and "tdata" to in-app receivers. A missing type is null, which
					// TextUtils.equals matches with neither, so then only the notification is
					// built.
					if (TextUtils.equals("5", type)) {
						Intent mIntent = new Intent(Constant.BROADCAST_ACTION_CHAT);
						mIntent.putExtra("tid", msg.extra.get("tid"));
						mIntent.putExtra("tdata", msg.extra.get("tdata"));
						sendBroadcast(mIntent);
					}
					else if (TextUtils.equals("6", type)) {
						Intent mIntent = new Intent(Constant.BROADCAST_ACTION_APPLYFOR);
						mIntent.putExtra("tid", msg.extra.get("tid"));
						mIntent.putExtra("tdata", msg.extra.get("tdata"));
						sendBroadcast(mIntent);
					}
					
					// Every builder_id other than 1 gets the default notification, whether or not
					// a broadcast was sent.
					mNotification = super.getNotification(context, msg);
					break;
				}
				return mNotification;
			}
		};
		mPushAgent.setMessageHandler(messageHandler);
	}

	/**
	 * 友盟点击事件--分类处理
	 */
	private void uMClickHandleMethod() {

		UmengNotificationClickHandler notificationClickHandler = new UmengNotificationClickHandler() {

			@Override
			public void handleMessage(Context mContext, UMessage msg) {
				// Routes a click by the "type" extra. "4" opens WishWallDetailActivity with "tid";
				// "5" and "6" open ChatActivity with "tid" as KEY_CHAT_ID; anything else opens
				// PushListActivity with the type. In every branch, an empty saved TOKEN opens
				// LoginActivity instead.
				String type = msg.extra.get("type");
				if (TextUtils.equals("4", type)) {
					if(TextUtils.isEmpty((String)SPUtils.get(mContext, Constant.TOKEN, ""))){
						 Intent intent = new Intent(mContext,LoginActivity.class);
		    			 // NEW_TASK is required because the context passed here need not be an
		    			 // Activity.
		    			 intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		    			 mContext.startActivity(intent);
					}else{
						Intent intent = new Intent(mContext, WishWallDetailActivity.class);
						intent.putExtra("tid", msg.extra.get("tid"));
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						mContext.startActivity(intent);
					}
				} else if (TextUtils.equals("5", type)) { 
					//私信
					if(TextUtils.isEmpty((String)SPUtils.get(mContext, Constant.TOKEN, ""))){
						 Intent intent = new Intent(mContext,LoginActivity.class);
		    			 intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		    			 mContext.startActivity(intent);
					}else{
						Intent intent = new Intent(mContext, ChatActivity.class);
						intent.putExtra(Constant.KEY_CHAT_ID, msg.extra.get("tid"));
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						mContext.startActivity(intent);
					}
				}else if (TextUtils.equals("6", type)) { 
					//好友请求
					if(TextUtils.isEmpty((String)SPUtils.get(mContext, Constant.TOKEN, ""))){
						 Intent intent = new Intent(mContext,LoginActivity.class);
		    			 intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		    			 mContext.startActivity(intent);
					}else{
						Intent intent = new Intent(mContext, ChatActivity.class);
						intent.putExtra(Constant.KEY_CHAT_ID, msg.extra.get("tid"));
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						mContext.startActivity(intent);
					}
				} else {
					if(TextUtils.isEmpty((String)SPUtils.get(mContext, Constant.TOKEN, ""))){
						 Intent intent = new Intent(mContext,LoginActivity.class);
		    			 intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		    			 mContext.startActivity(intent);
					}else{
						Intent intent = new Intent(mContext, PushListActivity.class);
						intent.putExtra("type", type);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						mContext.startActivity(intent);
					}
				}
			}

			@Override
			public void launchApp(Context mContext, UMessage msg) {
				System.out.println("msg:"+msg.custom);
				// Reads "type" from msg.custom parsed as a JSON object. Unlike handleMessage, this
				// opens PushListActivity with no token check.
				JSONObject json = JSON.parseObject(msg.custom);
				Intent intent = new Intent(mContext, PushListActivity.class);
				intent.putExtra("type", json.getString("type"));
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				mContext.startActivity(intent);
			}

			@Override
			public void openActivity(Context mContext, UMessage msg) {
				super.openActivity(mContext, msg);
			}

			@Override
			public void openUrl(Context mContext, UMessage msg) {
				super.openUrl(mContext, msg);
				// The URL is logged after the default handling has run.
				L.e("openUrl:" + msg.url);
			}

			@Override
			public void dealWithCustomAction(Context mContext, UMessage msg) {
				// Shows the raw custom payload to the user as a long toast.
				Toast.makeText(mContext, msg.custom, Toast.LENGTH_LONG).show();
			}

		};
		mPushAgent.setNotificationClickHandler(notificationClickHandler);
	
	}
	
	/** 百度定位-----定位监听实现, 用于获取定位结果 **/
	public class MyLocationListener implements BDLocationListener {

	@Override
	public void onReceiveLocation(BDLocation location) {//监听获取当前定位信息

		// The client is stopped on the first callback, so no further updates arrive until it is
		// started again.
		mLocationClient.stop();
		if (location == null) {
			// A null result stores the failure text, so subscribers get a message instead of null.
			currentLocation = getResources().getString(R.string.locationt_fail);
		} else {
			currentLocation = location.getAddrStr();
		}

		/**
		 * 当未找到时弹出提示
		 * 可能情况：1，定位服务未开启   2，定位服务开启，但找不到定位信息
		 */
		if (TextUtils.isEmpty(currentLocation)) {
			// Only an empty or null address from a real fix reaches this toast. The failure text
			// for a null location is not empty, so that case skips it.
			ToastUtil.showMyToast(R.string.open_gps, MyApp.getInstance());
		}
		// This is posted in every case, so subscribers always receive a value, even the failure
		// text or an empty address.
		EventBus.getDefault().post(new EventGetCity(currentLocation));
		L.e("定位到了位置：" + currentLocation);
	}

	}
	
}
