/*
 * Holds a question-type response from the server: a server time string, a list of CourseLarge
 * entries and a group id, each with a plain getter and setter on top of BaseDTO.
 */
package com.obletro.pkexam.dto.result;

import com.obletro.pkexam.dto.CourseLarge;

import java.util.List;

/**
 * 题型信息结果类
 * 
 *
 */
public class TypeListResult extends BaseDTO {

    private static final long serialVersionUID = 1L;
    private String serverTime;
    /**
     * Null until setTypeList runs, and the getter hands back the same list object, so changes made
     * by a caller show up here.
     */
    private List<CourseLarge> typeList;
    private String groupId;

    public String getServerTime() {
        return serverTime;
    }

    public void setServerTime(String serverTime) {
        this.serverTime = serverTime;
    }

    public List<CourseLarge> getTypeList() {
        return typeList;
    }

    public void setTypeList(List<CourseLarge> typeList) {
        this.typeList = typeList;
    }

	public String getGroupId() {
		return groupId;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}  
    

}
