/*
 * Chat response that extends BootChatResult and adds one Chat payload, read and written through
 * getData and setData.
 */
package com.obletro.pkexam.dto.result;

import com.obletro.pkexam.dto.Chat;

/** 获取聊天接口 
 **/
public class ChatResult extends BootChatResult{

	
	private static final long serialVersionUID = 3284143373895775164L;
	
	private Chat data;

	public Chat getData() {
		return data;
	}

	public void setData(Chat data) {
		this.data = data;
	}
	
	
}
