/*
 * Runs one network request chosen by an Operation and reports the outcome to an AsyncTaskListener.
 * The constructor stores the listener, operation and extra values, and gets a NetServer from
 * BusinessFactory. doInBackground first checks connectivity, then dispatches on the operation to a
 * single NetServer method, passing the first parameter cast to that call's type. onPostExecute
 * sorts the resulting BaseDTO into three outcomes: onNetError for the local "-1" code, onFinsh
 * when NetUtils.dtoNotError accepts it, and onError otherwise.
 */
package com.obletro.pkexam.asynctask;

import android.content.Context;
import android.text.TextUtils;

import com.obletro.pkexam.asynctask.server.NetServer;
import com.obletro.pkexam.asynctask.server.factory.BusinessFactory;
import com.obletro.pkexam.dto.Operation;
import com.obletro.pkexam.dto.param.AppClickParam;
import com.obletro.pkexam.dto.param.BaseParam;
import com.obletro.pkexam.dto.param.DoverifyParam;
import com.obletro.pkexam.dto.param.EditMobileParam;
import com.obletro.pkexam.dto.param.EditPassParam;
import com.obletro.pkexam.dto.param.InviteFriendParam;
import com.obletro.pkexam.dto.param.MobileLoginParam;
import com.obletro.pkexam.dto.param.OneKeyLoginParam;
import com.obletro.pkexam.dto.param.RealNameParam;
import com.obletro.pkexam.dto.param.RegisterParam;
import com.obletro.pkexam.dto.param.SearchSchoolsByAreaParam;
import com.obletro.pkexam.dto.param.SearchSchoolsByCityParam;
import com.obletro.pkexam.dto.param.SetGradeParam;
import com.obletro.pkexam.dto.param.SetPassParam;
import com.obletro.pkexam.dto.param.SetSchoolParam;
import com.obletro.pkexam.dto.param.SetSexParam;
import com.obletro.pkexam.dto.param.SetStudyParam;
import com.obletro.pkexam.dto.param.SverifyParam;
import com.obletro.pkexam.dto.param.TokenParam;
import com.obletro.pkexam.dto.param.UploadAvatarParam;
import com.obletro.pkexam.dto.param.UploadBackgroundParam;
import com.obletro.pkexam.dto.result.BaseDTO;
import com.obletro.pkexam.util.NetUtils;

/**
 * <p>
 * Description: 网络请求的异步任务基类，
 * 			继承至GoogleAsyncTask<T1, T2, T3>，泛型分别表示传入参数类型，进度类型（Void），返回值类型（DTO）
 * </p>
 */
public class NetAsyncTask extends GoogleAsyncTask<BaseParam, Void, BaseDTO> {

	/**
	 * Created per task from the constructor's Context; every handled operation goes through
	 * exactly one of its methods.
	 */
	protected NetServer netServer;
	protected Operation operation;
	/**
	 * Extra values given to the constructor, kept as they are and passed on only to onFinsh, so a
	 * caller can tell which request a successful reply belongs to.
	 */
	protected Object[] obj;
	protected AsyncTaskListener listener;
	private Context mContext = null;

	/**
	 * The operation fixed here decides which param subclass the caller must later pass as the
	 * first execute argument.
	 */
	public NetAsyncTask(Context mContext, AsyncTaskListener listener, Operation operation, Object... obj) {
		this.mContext = mContext;
		this.listener = listener;
		this.operation = operation;
		this.obj = obj;
		netServer = BusinessFactory.create().createNetServer(mContext);
	}

	@Override
	protected BaseDTO doInBackground(BaseParam... params) {
		BaseDTO result = null;

		// When offline no server call is made; a local DTO with code "-1" is built so
		// onPostExecute can tell a connectivity failure apart from a server-side error.
		if (!NetUtils.isConnected(mContext)) {
			result = new BaseDTO();
			result.setResCode("-1");// 为了判断是否获得了网络(提示)或者接口获取失败(更具体提示，或者提示再试一次)
		} else {
			// Each case casts params[0], so at least one param must be passed, and it must be the
			// subclass matching the operation, for example a SetGradeParam for setGrade. Otherwise
			// the cast or the array access throws. loginOut, getUserInfo, setAliasName, setArea
			// and appList all take a plain TokenParam.
			switch (operation) {
			case login:
				result = netServer.login((MobileLoginParam) params[0]);
				break;

			case oauth:
				result = netServer.oauth((OneKeyLoginParam) params[0]);
				break;

			case register:
				result = netServer.register((RegisterParam) params[0]);
				break;

			case sverify:
				result = netServer.sverify((SverifyParam) params[0]);
				break;

			case doverify:
				result = netServer.doverify((DoverifyParam) params[0]);
				break;

			case setStudy:
				result = netServer.setStudy((SetStudyParam) params[0]);
				break;

			case loginOut:
				result = netServer.loginOut((TokenParam) params[0]);
				break;

			case inviteFriend:
				result = netServer.inviteFriend((InviteFriendParam) params[0]);
				break;

			case setPass:
				result = netServer.setpassword((SetPassParam) params[0]);
				break;

			case editPass:
				result = netServer.editPassword((EditPassParam) params[0]);
				break;

			case editMobile:
				result = netServer.editMobile((EditMobileParam) params[0]);
				break;

			case uploadAvatar:
				result = netServer.uploadAvatar((UploadAvatarParam) params[0]);
				break;

			case customBackground:
				result = netServer.customBackground((UploadBackgroundParam) params[0]);
				break;

			case setGender:
				result = netServer.setSex((SetSexParam) params[0]);
				break;

			case getUserInfo:
				result = netServer.getUserInfo((TokenParam) params[0]);
				break;
				
			case setAliasName:
				result = netServer.setAliasName((TokenParam) params[0]);
				break;

			case setArea:
				result = netServer.setArea((TokenParam) params[0]);
				break;

			case setGrade:
				result = netServer.setGrade((SetGradeParam) params[0]);
				break;

			case getSchoolsByArea:
				result = netServer.searchSchoolsByArea((SearchSchoolsByAreaParam) params[0]);
				break;
				
			case getSchoolsByCity:
				result = netServer.searchSchoolsByCity((SearchSchoolsByCityParam) params[0]);
				break;

			case editName:
				result = netServer.editName((RealNameParam) params[0]);
				break;

			case setSchool:
				result = netServer.setSchool((SetSchoolParam) params[0]);
				break;
				
			case appList:
				result = netServer.getAppList((TokenParam) params[0]);
				break;
				
			case appClick:
				result = netServer.appClick((AppClickParam) params[0]);
				break;

			// An operation with no case here makes no request and leaves result null.
			default:
				break;
			}
		}
		return result;
	}

	@Override
	protected void onPostExecute(BaseDTO result) {
		// The "-1" test comes before dtoNotError, so any DTO carrying that code goes to
		// onNetError. This includes one returned by the server, not only the offline one.
		if (TextUtils.equals("-1", result.getResCode())) {
			listener.onNetError(result, operation);
		} else {
			// NetUtils.dtoNotError decides between success and server error; only the success
			// callback receives obj.
			if (NetUtils.dtoNotError(result)) {
				listener.onFinsh(result, operation, obj);
			} else {
				listener.onError(result, operation);
			}
		}

		// The superclass hook runs after the listener has been notified.
		super.onPostExecute(result);
	}
}
