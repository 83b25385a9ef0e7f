/*
 * Client for the member account endpoints: mobile and social login, registration, verification
 * codes, password and mobile changes, profile settings, school search, avatar and background
 * upload, and the app list and click counts. Each public method passes an endpoint name and its
 * parameter object to the inherited postRequest, then turns the JSON text it gets back into the
 * result class named in json2DTO. The overridden BaseServer hook addBodyParameter decides which
 * form fields each parameter type puts into the xUtils RequestParams. A new endpoint therefore
 * needs a method here and, unless a token alone is enough and its parameter is a TokenParam, a new
 * branch in that hook.
 */
package com.obletro.pkexam.asynctask.server;

import android.text.TextUtils;

import com.lidroid.xutils.http.RequestParams;
import com.obletro.pkexam.dto.param.AliasNameParam;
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
import com.obletro.pkexam.dto.param.SetAreaParam;
import com.obletro.pkexam.dto.param.SetGradeParam;
import com.obletro.pkexam.dto.param.SetPassParam;
import com.obletro.pkexam.dto.param.SetSchoolParam;
import com.obletro.pkexam.dto.param.SetSexParam;
import com.obletro.pkexam.dto.param.SetStudyParam;
import com.obletro.pkexam.dto.param.SverifyParam;
import com.obletro.pkexam.dto.param.TokenParam;
import com.obletro.pkexam.dto.param.UploadAvatarParam;
import com.obletro.pkexam.dto.param.UploadBackgroundParam;
import com.obletro.pkexam.dto.result.AppListResult;
import com.obletro.pkexam.dto.result.BaseDTO;
import com.obletro.pkexam.dto.result.GetSchoolsByAreaResult;
import com.obletro.pkexam.dto.result.LoginResult;
import com.obletro.pkexam.dto.result.UploadAvatarResult;
import com.obletro.pkexam.dto.result.UploadBackgroundResult;
import com.obletro.pkexam.dto.result.UserInfoResult;

import java.io.File;

public class NetServer extends BaseServer {
	public NetServer(String address) {
		super(address);
		// Assigned after super(address) has returned, so the BaseServer constructor cannot see
		// "Member/"; only code that runs later on this instance can.
		this.preMethod = "Member/";
	}

	/**
	 * 邀请好友
	 * 
	 * @param inviteFriendParam
	 */
	public BaseDTO inviteFriend(InviteFriendParam inviteFriendParam) {
		// The InviteFriendParam branch supplies ymobile, fmobile, url and token for this call.
		String json = postRequest("inviteFriend", inviteFriendParam, null);
		return json2DTO(json, BaseDTO.class);
	}

	/**
	 * 验证手机
	 * 
	 * @param doverifyParam
	 *            验证手机的参数对象
	 */
	public BaseDTO doverify(DoverifyParam doverifyParam) {
		// Sends the same type and mobile fields as sverify plus a code; the reply is checked only
		// as a plain BaseDTO.
		String json = postRequest("doverify", doverifyParam, null);
		return json2DTO(json, BaseDTO.class);
	}

	/**
	 * 发送验证码
	 * 
	 * @param sverifyParam
	 *            发送验证码参数对象
	 * @return
	 */
	public BaseDTO sverify(SverifyParam sverifyParam) {
		// The SverifyParam branch adds just type and mobile, with no token, so this call works
		// before login.
		String json = postRequest("sverify", sverifyParam, null);
		return json2DTO(json, BaseDTO.class);
	}

	/**
	 * 注册
	 * 
	 * @param registerParam
	 *            注册参数对象
	 * @return
	 */
	public LoginResult register(RegisterParam registerParam) {
		// Registration is parsed into LoginResult, the same class that login and oauth return.
		String json = postRequest("register", registerParam, null);
		return json2DTO(json, LoginResult.class);
	}

	/**
	 * 找回密码
	 * 
	 * @param setPassParam
	 * @return
	 */
	public BaseDTO setpassword(SetPassParam setPassParam) {
		// Posts to the "setPass" endpoint, not one named setpassword. The branch sends newpass,
		// repass and mobile but no token, unlike editPassword, which needs oldPass and a token.
		String json = postRequest("setPass", setPassParam, null);
		return json2DTO(json, BaseDTO.class);
	}

	/**
	 * 修改手机号
	 * 
	 * @param editPassParam
	 * @return
	 */
	public BaseDTO editMobile(EditMobileParam editPassParam) {
		// Sends pass, qrpass, the new mobile and token through the EditMobileParam branch.
		String json = postRequest("editMobile", editPassParam, null);
		return json2DTO(json, BaseDTO.class);
	}

	/**
	 * 修改密码
	 * 
	 * @param friendsParam
	 * @return
	 */
	public BaseDTO editPassword(EditPassParam friendsParam) {
		// Sends oldPass, newPass, newrepass and token through the EditPassParam branch.
		String json = postRequest("editPass", friendsParam, null);
		return json2DTO(json, BaseDTO.class);
	}

	/**
	 * 社交账号登录
	 * 
	 * @param loginParam
	 * @return
	 */
	public LoginResult oauth(OneKeyLoginParam loginParam) {
		// Social login sends the richest body of all the branches: openid, type, device, nick,
		// pic, deviceId, channel, supplier, and umeng_device when it is set.
		String json = postRequest("oauth", loginParam, null);
		return json2DTO(json, LoginResult.class);
	}

	/**
	 * 手机号登录
	 * 
	 * @param mobileLoginParam
	 * @return
	 */
	public LoginResult login(MobileLoginParam mobileLoginParam) {
		// Unlike oauth and register, the MobileLoginParam branch sends no channel or supplier.
		String json = postRequest("login", mobileLoginParam, null);
		return json2DTO(json, LoginResult.class);
	}

	/**
	 * 选择学段
	 * 
	 * @param setStudyParam
	 * @return
	 */
	public BaseDTO setStudy(SetStudyParam setStudyParam) {
		String json = postRequest("setStudy", setStudyParam, null);
		return json2DTO(json, BaseDTO.class);
	}
	
	/**
	 * 退出
	 * 
	 * @param tokenParam
	 * @return
	 */
	public BaseDTO loginOut(TokenParam tokenParam) {
		// Only the token is sent, through the TokenParam fallback branch.
		String json = postRequest("loginOut", tokenParam, null);
		return json2DTO(json, BaseDTO.class);
	}
	/**
	 * 上传用户头像
	 * 
	 * @param uploadParam
	 * @return
	 */
	public UploadAvatarResult uploadAvatar(UploadAvatarParam uploadParam) {
		// The image goes up as a file under the key "upkey"; see the UploadAvatarParam branch
		// below.
		String json = postRequest("uploadAvatar", uploadParam, null);
		return json2DTO(json, UploadAvatarResult.class);
	}
	
	/**
	 * 上传用户背景
	 * 
	 * @param uploadBackgroundParam
	 * @return
	 */
	public UploadBackgroundResult customBackground(UploadBackgroundParam uploadBackgroundParam) {
		// The image goes up as a file under the key "pic".
		String json = postRequest("customBackground", uploadBackgroundParam, null);
		return json2DTO(json, UploadBackgroundResult.class);
	}
	
	/**
	 * 选择性别
	 * 
	 * @param setSexParam
	 * @return
	 */
	public BaseDTO setSex(SetSexParam setSexParam) {
		String json = postRequest("setSex", setSexParam, null);
		return json2DTO(json, BaseDTO.class);
	}
	
	/**
	 * 获取用户信息
	 * 
	 * @param tokenParam
	 * @return
	 */
	public UserInfoResult getUserInfo(TokenParam tokenParam) {
		// Only the token is sent; the user details come back parsed into UserInfoResult.
		String json = postRequest("getUserInfo", tokenParam, null);
		return json2DTO(json, UserInfoResult.class);
	}
	
	/**
	 * 添加昵称
	 * 
	 * @param tokenParam
	 * @return
	 */
	public BaseDTO setAliasName(TokenParam tokenParam) {
		// The body holds whatever fields its argument's branch adds; for a plain TokenParam that
		// is the token alone.
		String json = postRequest("setAliasName", tokenParam, null);
		return json2DTO(json, BaseDTO.class);
	}
	
	/**
	 * 设置地区
	 * 
	 * @param tokenParam
	 * @return
	 */
	public BaseDTO setArea(TokenParam tokenParam) {
		// As with setAliasName, a plain TokenParam argument puts only the token in the body.
		String json = postRequest("setArea", tokenParam, null);
		return json2DTO(json, BaseDTO.class);
	}
	
	/**
	 * 设置年级
	 * 
	 * @param setGradeParam
	 * @return
	 */
	public BaseDTO setGrade(SetGradeParam setGradeParam) {
		String json = postRequest("setGrade", setGradeParam, null);
		return json2DTO(json, BaseDTO.class);
	}

	/**
	 * 通过区县 获取学校 
	 * @param searchSchoolsByAreaParam
	 * @return
	 */
	public GetSchoolsByAreaResult searchSchoolsByArea(SearchSchoolsByAreaParam searchSchoolsByAreaParam) {
		// Posts to "getSchoolsByArea". Paging values currentPage and count are passed through
		// unchanged, with no check on their range.
		String json = postRequest("getSchoolsByArea", searchSchoolsByAreaParam, null);
		return json2DTO(json, GetSchoolsByAreaResult.class);
	}
	
	/**
	 * 通过城市获取学校
	 * @param searchSchoolsByCityParam
	 * @return
	 */
	public GetSchoolsByAreaResult searchSchoolsByCity(SearchSchoolsByCityParam searchSchoolsByCityParam) {
		// Posts to "getSchoolsByCity" and parses the reply into the same result class as the area
		// search.
		String json = postRequest("getSchoolsByCity", searchSchoolsByCityParam, null);
		return json2DTO(json, GetSchoolsByAreaResult.class);
	}
	
	/**
	 * 设置学校
	 * @param setSchoolParam
	 * @return
	 */
	public BaseDTO setSchool(SetSchoolParam setSchoolParam) {
		String json = postRequest("setSchool", setSchoolParam, null);
		return json2DTO(json, BaseDTO.class);
	}
	
	/**
	 *编辑真实姓名 
	 * @param realNameParam
	 * @return
	 */
	public BaseDTO editName(RealNameParam realNameParam) {
		String json = postRequest("editName", realNameParam, null);
		return json2DTO(json, BaseDTO.class);
	}
	
	/**
	 *获取应用列表
	 * @param tokenParam
	 * @return
	 */
	public AppListResult getAppList(TokenParam tokenParam) {
		// Posts to "getApps" with only the token.
		String json = postRequest("getApps", tokenParam, null);
		return json2DTO(json, AppListResult.class);
	}
	
	/**
	 *统计应用点击量
	 * @param appClickParam
	 * @return
	 */
	public BaseDTO appClick(AppClickParam appClickParam) {
		// Sends app_id and token so the server can count the click; the reply is a plain BaseDTO.
		String json = postRequest("appClick", appClickParam, null);
		return json2DTO(json, BaseDTO.class);
	}

	@Override
	protected void addBodyParameter(RequestParams params, BaseParam paramObject) {
		if (paramObject instanceof OneKeyLoginParam) {
			OneKeyLoginParam oneKeyLoginParam = (OneKeyLoginParam) paramObject;
			params.addBodyParameter("openid", oneKeyLoginParam.getOpenid());
			params.addBodyParameter("type", oneKeyLoginParam.getType());
			// String.valueOf turns the device value into text, because the body fields are
			// strings; a device of 2 is sent as "2".
			params.addBodyParameter("device", String.valueOf(oneKeyLoginParam.getDevice()));
			params.addBodyParameter("nick", oneKeyLoginParam.getNick());
			params.addBodyParameter("pic", oneKeyLoginParam.getPic());
			params.addBodyParameter("deviceId", oneKeyLoginParam.getDeviceId());
			// TextUtils.isEmpty is true for both null and "", so umeng_device is left out of the
			// body entirely in those cases rather than sent empty.
			if(!TextUtils.isEmpty(oneKeyLoginParam.getUmeng_device())){
				params.addBodyParameter("umeng_device", oneKeyLoginParam.getUmeng_device());				
			}
			params.addBodyParameter("channel", oneKeyLoginParam.getChannel());
			params.addBodyParameter("supplier", oneKeyLoginParam.getSupplier());
		} else if (paramObject instanceof RegisterParam) {
			RegisterParam registerParam = (RegisterParam) paramObject;
			params.addBodyParameter("mobile", registerParam.getMobile());
			params.addBodyParameter("pass", registerParam.getPass());
			params.addBodyParameter("qrpass", registerParam.getQrpass());
			params.addBodyParameter("deviceId", registerParam.getDeviceId());
			if(!TextUtils.isEmpty(registerParam.getUmeng_device())){
				params.addBodyParameter("umeng_device", registerParam.getUmeng_device());				
			}
			params.addBodyParameter("channel", registerParam.getChannel());
			params.addBodyParameter("supplier", registerParam.getSupplier());
		} else if (paramObject instanceof SverifyParam) {
			SverifyParam sverifyParam = (SverifyParam) paramObject;
			params.addBodyParameter("type", sverifyParam.getType());
			params.addBodyParameter("mobile", sverifyParam.getMobile());
		} else if (paramObject instanceof DoverifyParam) {
			DoverifyParam doverifyParam = (DoverifyParam) paramObject;
			params.addBodyParameter("type", doverifyParam.getType());
			params.addBodyParameter("mobile", doverifyParam.getMobile());
			params.addBodyParameter("code", doverifyParam.getCode());
		} else if (paramObject instanceof MobileLoginParam) {
			MobileLoginParam mobileLoginParam = (MobileLoginParam) paramObject;
			params.addBodyParameter("account", mobileLoginParam.getAccount());
			params.addBodyParameter("password", mobileLoginParam.getPassword());
			// The device value is converted to text the same way as in the social login branch.
			params.addBodyParameter("device",String.valueOf(mobileLoginParam.getDevice()));
			params.addBodyParameter("deviceId", mobileLoginParam.getDeviceId());
			if(!TextUtils.isEmpty(mobileLoginParam.getUmeng_device())){
				params.addBodyParameter("umeng_device", mobileLoginParam.getUmeng_device());				
			}
		} else if (paramObject instanceof SetStudyParam) {
			SetStudyParam setStudyParam = (SetStudyParam) paramObject;
			params.addBodyParameter("studyId", setStudyParam.getStudyId());
			params.addBodyParameter("token", setStudyParam.getToken());
		} else if (paramObject instanceof InviteFriendParam) {
			InviteFriendParam inviteFriendParam = (InviteFriendParam) paramObject;
			params.addBodyParameter("ymobile", inviteFriendParam.getYmobile());
			params.addBodyParameter("fmobile", inviteFriendParam.getFmobile());
			params.addBodyParameter("url", inviteFriendParam.getUrl());
			params.addBodyParameter("token", inviteFriendParam.getToken());
		} else if (paramObject instanceof SetPassParam) {
			SetPassParam setPassParam = (SetPassParam) paramObject;
			params.addBodyParameter("newpass", setPassParam.getNewpass());
			params.addBodyParameter("repass", setPassParam.getRepass());
			params.addBodyParameter("mobile", setPassParam.getMobile());
		} else if (paramObject instanceof EditMobileParam) {
			EditMobileParam editMobileParam = (EditMobileParam) paramObject;
			params.addBodyParameter("pass", editMobileParam.getPass());
			params.addBodyParameter("qrpass", editMobileParam.getQrpass());
			params.addBodyParameter("mobile", editMobileParam.getMobile());
			params.addBodyParameter("token", editMobileParam.getToken());
		} else if (paramObject instanceof EditPassParam) {
			EditPassParam editPassParam = (EditPassParam) paramObject;
			params.addBodyParameter("oldPass", editPassParam.getOldPass());
			params.addBodyParameter("newPass", editPassParam.getNewPass());
			params.addBodyParameter("newrepass", editPassParam.getNewrepass());
			params.addBodyParameter("token", editPassParam.getToken());
		} else if (paramObject instanceof UploadAvatarParam) {
			UploadAvatarParam uploadParam = (UploadAvatarParam) paramObject;
			params.addBodyParameter("token", uploadParam.getToken());
			// The File overload of addBodyParameter attaches the file at that path rather than
			// sending the path text; a null path makes new File throw NullPointerException.
			params.addBodyParameter("upkey", new File(uploadParam.getUpkey()));
		} else if (paramObject instanceof UploadBackgroundParam) {
			UploadBackgroundParam uploadBackgroundParam = (UploadBackgroundParam) paramObject;
			params.addBodyParameter("token", uploadBackgroundParam.getToken());
			// The background picture path is wrapped in a File the same way, under the key "pic".
			params.addBodyParameter("pic", new File(uploadBackgroundParam.getPic()));
		} else if (paramObject instanceof SetSexParam) {
			SetSexParam setSexParam = (SetSexParam) paramObject;
			params.addBodyParameter("sexId", setSexParam.getSexId());
			params.addBodyParameter("token", setSexParam.getToken());
		} else if (paramObject instanceof AliasNameParam) {
			AliasNameParam aliasNameParam = (AliasNameParam) paramObject;
			params.addBodyParameter("alias_name", aliasNameParam.getAlias_name());
			params.addBodyParameter("token", aliasNameParam.getToken());
		} else if (paramObject instanceof SetAreaParam) {
			SetAreaParam setAreaParam = (SetAreaParam) paramObject;
			params.addBodyParameter("city", setAreaParam.getCity());
			params.addBodyParameter("token", setAreaParam.getToken());
		} else if (paramObject instanceof RealNameParam) {
			RealNameParam realNameParam = (RealNameParam) paramObject;
			params.addBodyParameter("name", realNameParam.getName());
			params.addBodyParameter("token", realNameParam.getToken());
		} else if (paramObject instanceof SetGradeParam) {
			SetGradeParam setGradeParam = (SetGradeParam) paramObject;
			params.addBodyParameter("gradeStr", setGradeParam.getGradeStr());
			params.addBodyParameter("token", setGradeParam.getToken());
		} else if (paramObject instanceof SearchSchoolsByAreaParam) {
			SearchSchoolsByAreaParam searchSchoolsByAreaParam = (SearchSchoolsByAreaParam) paramObject;
			params.addBodyParameter("area_id", searchSchoolsByAreaParam.getArea_id());
			// The area and city searches send the same paging and filter keys and differ only in
			// area_id versus city_id.
			params.addBodyParameter("currentPage", searchSchoolsByAreaParam.getCurrentPage());
			params.addBodyParameter("token", searchSchoolsByAreaParam.getToken());
			params.addBodyParameter("count", searchSchoolsByAreaParam.getCount());
			params.addBodyParameter("schoolStr", searchSchoolsByAreaParam.getSchoolStr());
		} else if (paramObject instanceof SearchSchoolsByCityParam) {
			SearchSchoolsByCityParam searchSchoolsByCityParam = (SearchSchoolsByCityParam) paramObject;
			params.addBodyParameter("city_id", searchSchoolsByCityParam.getCity_id());
			params.addBodyParameter("currentPage", searchSchoolsByCityParam.getCurrentPage());
			params.addBodyParameter("token", searchSchoolsByCityParam.getToken());
			params.addBodyParameter("count", searchSchoolsByCityParam.getCount());
			params.addBodyParameter("schoolStr", searchSchoolsByCityParam.getSchoolStr());
		} else if (paramObject instanceof SetSchoolParam) {
			SetSchoolParam setSchoolParam = (SetSchoolParam) paramObject;
			params.addBodyParameter("school", setSchoolParam.getSchool());
			params.addBodyParameter("token", setSchoolParam.getToken());
		} else if (paramObject instanceof AppClickParam) {
			AppClickParam appClickParam = (AppClickParam) paramObject;
			params.addBodyParameter("app_id", appClickParam.getApp_id());
			params.addBodyParameter("token", appClickParam.getToken());
		} else if (paramObject instanceof TokenParam) {
			TokenParam tokenParam = (TokenParam) paramObject;
			params.addBodyParameter("token", tokenParam.getToken());
		}

	}

}
