/*
 * Login result extending BaseDTO with the signed-in user's id, points, mobile number, status,
 * display name, photo, token, study id and server time. All values are plain Strings behind bare
 * getters and setters, so nothing here checks status against the listed states or parses the
 * points or the time.
 */
package com.obletro.pkexam.dto.result;

/** 登陆
 **/
public class LoginResult extends BaseDTO{

	private static final long serialVersionUID = 1L;

	private String pk_id;
	
	private String me_mark;//积分
	
	private String me_mobile;//手机
	
	private String status;//情况
	/*='' ,"ban"封禁中,"vip"会员,"self"自然人*/
	
	private String me_alias;//用户名称
	
	private String photo;//头像
	
	/**
	 * The token is stored and returned as given; this class neither creates nor checks it.
	 */
	private String token;
	
    private String study_id;
    
    /**
     * serverTime has no format enforced here; any parsing is left to the caller.
     */
    private String serverTime;
    
    
	public String getPk_id() {
		return pk_id;
	}

	public void setPk_id(String pk_id) {
		this.pk_id = pk_id;
	}

	public String getMe_mark() {
		return me_mark;
	}

	public void setMe_mark(String me_mark) {
		this.me_mark = me_mark;
	}

	public String getMe_mobile() {
		return me_mobile;
	}

	public void setMe_mobile(String me_mobile) {
		this.me_mobile = me_mobile;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getMe_alias() {
		return me_alias;
	}

	public void setMe_alias(String me_alias) {
		this.me_alias = me_alias;
	}

	public String getPhoto() {
		return photo;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}
	
	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getStudy_id() {
		return study_id;
	}

	public void setStudy_id(String study_id) {
		this.study_id = study_id;
	}

	public String getServerTime() {
		return serverTime;
	}

	public void setServerTime(String serverTime) {
		this.serverTime = serverTime;
	}
    
	
}
