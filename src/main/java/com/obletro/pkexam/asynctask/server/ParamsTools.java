/*
 * Static factories that build the request parameter objects used by the server classes. Each one
 * creates a new object, copies its arguments into it through setters without checking them, and
 * returns it. Nothing is shared between calls.
 */
package com.obletro.pkexam.asynctask.server;

import com.obletro.pkexam.dto.param.DoverifyParam;
import com.obletro.pkexam.dto.param.NoticeDetailParam;
import com.obletro.pkexam.dto.param.NoticeListParam;
import com.obletro.pkexam.dto.param.PendQuestionParam;
import com.obletro.pkexam.dto.param.RankCateParam;
import com.obletro.pkexam.dto.param.RankParam;
import com.obletro.pkexam.dto.param.RankTopListParam;
import com.obletro.pkexam.dto.param.RegisterParam;
import com.obletro.pkexam.dto.param.SverifyParam;

public class ParamsTools {

	/**
	 * The order and active strings are copied through as given; their allowed values are set
	 * outside this class.
	 */
	public static RankParam getRankParam(String token, String order,String active) {
		RankParam rankParam = new RankParam();
		rankParam.setOrder(order);
		rankParam.setActive(active);
		rankParam.setToken(token);
		return rankParam;
	}

	public static RankCateParam getRankCateParam(String token, String type) {
		RankCateParam categoryParam = new RankCateParam();
		categoryParam.setType(type);
		categoryParam.setToken(token);
		return categoryParam;
	}

	public static DoverifyParam getDoverifyParam(String type, String mobile,
			String code) {
		DoverifyParam doverifyParam = new DoverifyParam();
		doverifyParam.setMobile(mobile);
		doverifyParam.setType(type);
		doverifyParam.setCode(code);
		return doverifyParam;
	}

	public static SverifyParam getSverifyParam(String type, String mobile) {
		SverifyParam sverifyParam = new SverifyParam();
		sverifyParam.setMobile(mobile);
		sverifyParam.setType(type);
		return sverifyParam;
	}


	/**
	 * The spplier argument ends up in setSupplier. An empty or null umeng_device is stored as
	 * given; NetServer's RegisterParam branch then leaves it out of the body.
	 */
	public static RegisterParam getRegisterParam(String mobile,String pass,String qrpass,String deviceId,String umeng_device,String channel,String spplier) {
		RegisterParam registerParam = new RegisterParam();
		registerParam.setMobile(mobile);
		registerParam.setPass(pass);
		registerParam.setQrpass(qrpass);
		registerParam.setDeviceId(deviceId);
		registerParam.setUmeng_device(umeng_device);
		registerParam.setChannel(channel);
		registerParam.setSupplier(spplier);
		return registerParam;
	}
	
	/**
	 * The argument order here is token, type, currentPage, count, which matches what NoticeServer
	 * sends for a list request.
	 */
	public static NoticeListParam getNoticeListParam(String token,String type,String currentPage,String count) {
		NoticeListParam noticeListParam = new NoticeListParam();
		noticeListParam.setToken(token);
		noticeListParam.setType(type);
		noticeListParam.setCurrentPage(currentPage);
		noticeListParam.setCount(count);
		return noticeListParam;
	}
	
	public static NoticeDetailParam getNoticeDetailParam(String token,String noticeId,String type) {
		NoticeDetailParam noticeDetailParam = new NoticeDetailParam();
		noticeDetailParam.setNoticeId(noticeId);
		noticeDetailParam.setToken(token);
		noticeDetailParam.setType(type);
		return noticeDetailParam;
	}
	 
	/**
	 * The q_id argument is stored through setQuestion, not under a field named q_id.
	 */
	public static PendQuestionParam getPendQuestionParam(String content,String q_id,String token) {
		PendQuestionParam pendQuestionParam = new PendQuestionParam();
		pendQuestionParam.setContent(content);
		pendQuestionParam.setQuestion(q_id);
		pendQuestionParam.setToken(token);
		return pendQuestionParam;
	}
	
	/**
	 * 获取PK排行榜参数对象
	 * @param token
	 * @param type
	 * @param count
	 * @param currentPage
	 * @return
	 */
	public static RankTopListParam getRankTopListParam(String token,String type,String count,String currentPage){
		// Here count comes before currentPage, the reverse of getNoticeListParam, so swapping the
		// two arguments silently breaks paging.
		RankTopListParam rankTopListParam = new RankTopListParam();
		rankTopListParam.setType(type);
		rankTopListParam.setCount(count);
		rankTopListParam.setCurrentPage(currentPage);
		rankTopListParam.setToken(token);
		return rankTopListParam;
	}

}
