/*
 * Provides the shared HTTP path for the server classes: a subclass sets preMethod in its
 * constructor, each call posts to the address plus preMethod plus a route, and the subclass writes
 * the body in addBodyParameter. json2DTO then turns the reply text into a result object. A network
 * or parse failure is not thrown to the caller: postRequest returns null and json2DTO turns that
 * into an object with only resCode set.
 */
package com.obletro.pkexam.asynctask.server;

import android.net.Uri;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseStream;
import com.lidroid.xutils.http.client.HttpRequest;
import com.obletro.pkexam.dto.param.BaseParam;

public abstract class BaseServer {

	private String serverAddress;
	protected String preMethod = "";
	/**
	 * The subclasses pass no extra segments, so append is an empty array and the address is only
	 * reparsed; each given segment is added with Uri.withAppendedPath.
	 */
	public BaseServer(String serverAddress, String... append) {
		setServerAddress(serverAddress);
		Uri uri = Uri.parse(serverAddress);
		if( append != null ){
			for (String pathsegment : append) {
				uri = Uri.withAppendedPath(uri, pathsegment);
			}
			setServerAddress(uri.toString());
		}
	}

	protected String getServerAddress() {
		return serverAddress;
	}

	/**
	 * A null address throws here, before Uri.parse runs in the constructor.
	 */
	private void setServerAddress(String serverAddress) {
		this.serverAddress = serverAddress;
		if (serverAddress == null) {
			throw new RuntimeException("serverAddress  is null ...");
		}
	}
	
	public String postRequest(String serviceType, BaseParam baseParam, String charset) {
		RequestParams params = new RequestParams("UTF-8");
		addBodyParameter(params, baseParam);
		HttpUtils http = new HttpUtils();
		http.configResponseTextCharset("UTF-8");
		http.configCurrentHttpCacheExpiry(10 * 1000);
		try {
			// The concatenation adds no separator, so the address must end with a slash: address
			// A/ with preMethod Exam/ and route submitExam gives A/Exam/submitExam.
			String url = new StringBuilder( getServerAddress() ).append(preMethod).append(serviceType).toString();
			System.out.println("请求地址:"+url);
			// sendSync blocks until the reply arrives, so it must run off the Android main thread.
			ResponseStream responseStream = http.sendSync(HttpRequest.HttpMethod.POST, url, params );
			System.out.println("请求结果:"+responseStream.readString());
			return responseStream.readString();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
	
	protected abstract void addBodyParameter(RequestParams params, BaseParam baseParam);

	public <T> T json2DTO(String json,Class<T> clazz) {
		T obj = null;
		// A null reply becomes resCode "null" through string concatenation.
		if ( json == null || "".equals(json)) { // 结果为空
			obj = JSON.parseObject(builderError(json), clazz);
		} else {
			try {
				obj = JSON.parseObject(json, clazz);
				if( obj == null )
					obj = JSON.parseObject(builderError("JSON_ParseError"), clazz);
			} catch (Exception e) {
				e.printStackTrace();
				obj = JSON.parseObject(builderError("JSON_ParseError"), clazz);
			}
		}
		return obj;
	}
	
	private static final String builderError(String resCode) {
		return "{\"resCode\":\"" + resCode + "\"}";
	}
	
}
