/*
 * Hosts the head-to-head match screen. On create it opens a WebSocket to the server URL with the
 * stored user id and token, then shows MatchFragment. Connection callbacks drive the screen:
 * onOpen asks the visible fragment to start matching or to fetch progress, onTextMessage routes
 * server messages by resType to MatchFragment or CompetitionFragment, and onClose retries on a
 * background thread up to ten times before offering a reconnect-or-exit dialog. isReconnect and
 * retryCount are shared by these callbacks, the reconnect task and onDestroy.
 */
package com.obletro.pkexam.competition;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;

import com.alibaba.fastjson.JSON;
import com.obletro.pkexam.R;
import com.obletro.pkexam.app.Constant;
import com.obletro.pkexam.app.Reminder;
import com.obletro.pkexam.asynctask.ArenaAsyncTask;
import com.obletro.pkexam.base.BaseActivity;
import com.obletro.pkexam.base.BaseFragment;
import com.obletro.pkexam.dialog.AlertButtonDialog;
import com.obletro.pkexam.dto.Operation;
import com.obletro.pkexam.dto.param.BaseParam;
import com.obletro.pkexam.dto.result.ResTypeDTO;
import com.obletro.pkexam.time.StopThread;
import com.obletro.pkexam.util.KeyBoardUtils;
import com.obletro.pkexam.util.NetUtils;
import com.obletro.pkexam.util.ParamUtils;
import com.obletro.pkexam.util.SPUtils;
import com.obletro.pkexam.util.tool.PkExamTools;
import com.obletro.pkexam.websocket.WebSocket;
import com.obletro.pkexam.websocket.WebSocketConnection;
import com.obletro.pkexam.websocket.WebSocketException;
import com.umeng.analytics.MobclickAgent;

/**
 * WebSocket activity. Connects to the match server and handles the
 * messages it receives.
 */
public class WebSocketActivity extends BaseActivity implements WebSocket.ConnectionHandler {
	public static final String TAG = "WebSocketActivity";
	
	public String wsUrl; //WebSocket服务器地址
	private WebSocketConnection wsc;
	private String userId; //用户的ID
	private String token; //用户的token
	private String typeId; //知识点的ID
	/**
	 * Volatile because the reconnect thread reads it after its pause, while onDestroy clears it on
	 * the main thread.
	 */
	private volatile boolean isReconnect = true; //默认需要重连
	/**
	 * Counts automatic reconnects since the last successful open; onClose compares it against 10.
	 */
	private int retryCount; //重连的次数
	
	/**
	 * 处理消息
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case Constant.KEY_MATCH_SUCCESS:
				Bundle bundle = new Bundle();
				ResTypeDTO.ResData resData=(ResTypeDTO.ResData) msg.obj;
				// The matched players' data reaches the competition fragment as its arguments
				// under this key.
				bundle.putSerializable("key_res_data", resData);
				loadFragment(CompetitionFragment.class, bundle);
				break;

			default:
				break;
			}
		}
	};

	/**
	 * 页面布局
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.websocket);
		init();
		// Swipe-back is turned off so a gesture cannot leave a running match.
		mSwipeBackLayout.setEnableGesture(false);
		wsUrl=NetUtils.getWebsocketServerUrl(this);
		typeId = getIntent().getStringExtra("key_typeId");
		// The connection object must exist before connect(), and onDestroy and the reconnect task
		// reuse this same instance.
		wsc = new WebSocketConnection();
		connect(); //创建WebSocket连接
		loadFragment(MatchFragment.class);
	}
	
	@Override
	protected void initData() {}

	@Override
	protected void initView() {}

	/**
	 * 关闭页面时，判断是否断开服务
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		System.out.println("isConnected : " + wsc.isConnected()+" disConnect websocket server");
		if (wsc.isConnected()) {
			disConnect();
		}
		// A reconnect task still in its pause then returns without reconnecting, and a later
		// onClose does not retry.
		isReconnect=false;
	}
	
	/**
	 * 断开WebSocket连接
	 */
	private void disConnect(){
		wsc.disconnect();
	}

	/**
	 * 建立WebSocket连接
	 */
	private void connect() {
		userId = (String) SPUtils.get(this, "UserId", "");
		token = (String) SPUtils.get(this, "Token", "");
		try {
			// The token travels as a query parameter; the log line below prints the path without
			// it.
			String path = wsUrl+"?userId="+userId+"&"+"token="+token;
			System.out.println("websocket path : " + wsUrl+"?userId="+userId);
			wsc.connect(path, this);
		} catch (WebSocketException e) {
			// A failed connect is only printed: no retry and no dialog follow.
			e.printStackTrace();
		}
	}
	
	public boolean loadFragment(Class<?> clz) {
		return loadFragment(clz, null);
	}

	@Override
	public boolean loadFragment(Class<?> clz, Bundle args) {
		// A null class returns false before the keyboard is touched.
		if (clz == null) return false;
		KeyBoardUtils.hidKeyBoard(this);
		try {
			Fragment fragment = Fragment.instantiate(this, clz.getName());
			fragment.setArguments(args);
			// Every load goes on the back stack, so Back returns to the previous fragment;
			// commitAllowingStateLoss keeps a swap posted after the state is saved, such as the
			// delayed match-success one, from throwing.
			getSupportFragmentManager().beginTransaction().replace(R.id.main_fragment, fragment).addToBackStack(null).commitAllowingStateLoss();
			return true;
		} catch (Exception e) {
			Log.e(TAG, "", e);
		}
		return false;
	}

	@Override
	public void backFragment() {
		getSupportFragmentManager().popBackStack();
	}

	@Override
	public void backFragment(int count) {
		if (count <= 1) {
			backFragment();
		} else {
			FragmentManager fm = getSupportFragmentManager();
			// Index of the oldest entry to remove. With 5 entries and count 3, current is 2, and
			// popping inclusively from entry 2 removes entries 2, 3 and 4. If count exceeds the
			// stack size, current is negative and nothing is popped.
			int current = fm.getBackStackEntryCount() - count;
			if (current > -1) {
				fm.popBackStack(fm.getBackStackEntryAt(current).getId(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
			}
		}
	}

	@Override
	public boolean loadAnimationFragment(Class<?> clz, Bundle args) {
		if (clz == null) return false;
		try {
			Fragment fragment = Fragment.instantiate(this, clz.getName());
			fragment.setArguments(args);
			FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
			ft.setCustomAnimations(R.anim.push_bottom_in, R.anim.push_top_out, R.anim.push_top_in, R.anim.push_bottom_out);
			// Unlike loadFragment this uses plain commit, which throws once the state is saved;
			// the catch below logs it and the method returns false.
			ft.replace(R.id.main_fragment, fragment).addToBackStack(null).commit();
			return true;
		} catch (Exception e) {
			Log.e(TAG, "", e);
		}
		return false;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is always consumed: this stays true on that path.
		boolean isgo = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			int count = getSupportFragmentManager().getBackStackEntryCount();
			Fragment f = getSupportFragmentManager().findFragmentById(R.id.main_fragment);
			boolean isback = false;
			if (f != null && f instanceof BaseFragment) {
				BaseFragment bf = (BaseFragment) f;
				// The visible fragment gets the first chance; if it returns true, nothing more is
				// done.
				isback = bf.dispathBackPressed();
			}
			if (!isback) {
				// The first fragment is also on the back stack, so a count of 1 means only it
				// remains, and the activity finishes instead of popping to an empty container.
				if (count > 1) {
					getSupportFragmentManager().popBackStackImmediate();
				} else {
					finish();
				}
			}
		} else {
			isgo = super.onKeyDown(keyCode, event);
		}
		return isgo;
	}
	
	private void showRetryExitDialog(int resId){
		final AlertButtonDialog dialog=new AlertButtonDialog(this, resId);
		dialog.setEnterString(getString(R.string.reconnect));
		dialog.setCancelString(getString(R.string.exit_title));
		dialog.setEnterClickListener(new AlertButtonDialog.OnEnterClickListener() {
			@Override
			public void onClick() {
				dialog.dismiss();
				// Resetting the count gives the user's manual reconnect a fresh set of ten
				// automatic retries.
				retryCount=0;
				new Thread(reConnectTask).start();
			}
		});
		dialog.setCancelClickListener(new AlertButtonDialog.OnCancelClickListener() {
			@Override
			public void onClick() {
				dialog.dismiss();
				// Tells the server the player quit, using the token, then finishes without waiting
				// for the result.
				new ArenaAsyncTask(WebSocketActivity.this, WebSocketActivity.this, Operation.quitQuestion).execute(new BaseParam[]{ParamUtils.getTokenParam(token)});
				finish();
			}
		});
		dialog.show();
	}

	//////////////////处理WebSocket的回调信息///////////////////////////////////////////////////////

	/**
	 * 重连线程
	 */
	private Runnable reConnectTask=new Runnable() {
		@Override
		public void run() {
			// Runs on its own thread, so this pause before reconnecting does not block the UI.
			PkExamTools.stopOneSecond(2000);
			// The activity may have been destroyed during the pause.
			if (!isReconnect) {
				return;
			}
			wsc.reconnect();
		}
	};
	
	/**
	 * 连接关闭时，重新建立连接
	 * 
	 * @param code
	 * @param reason
	 */
	@Override
	public void onClose(int code, String reason) {
		System.out.println("WebSocket onClose reason="+reason+" code ="+code);
		// Automatic retries happen only while the device reports a network; otherwise the
		// check-connection dialog shows at once.
		if(NetUtils.isConnected(this)){
			if(isReconnect){
				// Trace: closes with retryCount 0 through 9 each start a retry and increment it,
				// so the eleventh consecutive close, at 10, shows the error dialog instead.
				if(retryCount<10){
					new Thread(reConnectTask).start();
					retryCount++;
				}else{
					dismissProgressDialog();
					showRetryExitDialog(R.string.error_connect_server);
				}
			}else{
				dismissProgressDialog();
			}
		}else{
			dismissProgressDialog();
			showRetryExitDialog(R.string.check_connection);
		}
	}

	/**
	 * 连接成功后，调用匹配接口
	 */
	@Override
	public void onOpen() {
		dismissProgressDialog();
		// A later drop again gets the full ten retries.
		retryCount=0;
		System.out.println("WebSocket onOpen");
		// The visible fragment decides the request: while matching it asks for an opponent, and
		// during a match, as after a reconnect, it fetches the answering progress.
		Fragment f = getSupportFragmentManager().findFragmentById(R.id.main_fragment);
		if (f != null) {
			if (f instanceof MatchFragment) {
				MatchFragment mf = (MatchFragment) f;
				mf.matchOpponent(typeId, token);
			} else if (f instanceof CompetitionFragment) {
				CompetitionFragment cf=(CompetitionFragment) f;
				String examType="1"; //从服务器端获取答题的进度
				cf.getProgress(examType, token);
			}
		}
	}

	/**
	 * 接收从服务器端发送的消息
	 * 
	 * @param payload
	 */
	@Override
	public void onTextMessage(String payload) {
		System.out.println("WebSocket onTextMessage" + payload);
		ResTypeDTO rsd = JSON.parseObject(payload, ResTypeDTO.class);
		//接收结果resType的定义
		//100 匹配到对手，显示对手的相关信息
		//110 对手的答题结果
		//120 对手的答题进度
		//130 答题结束，进入结果界面
		String resType = rsd.getResType();
		ResTypeDTO.ResData resData=rsd.getResData();
		if(resData.getPrevQuestion()!=null){
			System.out.println("onTextMessage:"+resData.getPrevQuestion().getQuestionAnswer()+" "+resData.getPrevQuestion().getIsCorrect());
		}
		// A message whose type does not fit the visible fragment is dropped.
		Fragment f = getSupportFragmentManager().findFragmentById(R.id.main_fragment);
		if("100".equals(resType)){  //2秒后进入答题界面
			if(f != null && f instanceof MatchFragment){  //匹配到对手时的界面
				MatchFragment mf = (MatchFragment) f;
				mf.changeOpponent(resData);
				// The matching timer is cancelled once an opponent arrives; the switch to the
				// competition screen is deferred through StopThread and the handler.
				Reminder.getReminder().cancelTask(); //取消计时任务
				// 两个玩家基本信息已经匹配好之后
				Message msg=new Message();
				msg.what=Constant.KEY_MATCH_SUCCESS;
				msg.obj=resData; //返回的结果
				new StopThread(handler, 2.0F, msg).start(); //2秒后进入答题界面
			}
		}else if("110".equals(resType)){ //对方答完后显示结果的样子
			 if (f != null && f instanceof CompetitionFragment) {
				 CompetitionFragment cmp = (CompetitionFragment) f;
				 // Types 110 and 120 both call showAnswer; resType is passed so it can tell them
				 // apart.
				 cmp.showAnswer(resData, resType);
			 }
		}else if("120".equals(resType)){ //该题答题的进度
			 if (f != null && f instanceof CompetitionFragment) {
				 CompetitionFragment cmp = (CompetitionFragment) f;
				 cmp.showAnswer(resData, resType);
			 }
		}else if("130".equals(resType)){ //调用竞技结果
			 if (f != null && f instanceof CompetitionFragment) {
				 CompetitionFragment cmp = (CompetitionFragment) f;
				 cmp.gotoArenaResultFragment(resData,false);
			 }
		}
	}

	@Override
	public void onRawTextMessage(byte[] payload) {
		// Raw and binary frames are only logged.
		System.out.println("WebSocket onRawTextMessage size=" + payload.length);
	}
	
	@Override
	public void onBinaryMessage(byte[] payload) {
		System.out.println("WebSocket onBinaryMessage size=" + payload.length);
	}

    ////////////////////////友盟计算模块///////////////////////////
	
	@Override
    public void onResume() {
        super.onResume();
        // Umeng analytics session tracking needs these onResume and onPause calls paired.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
