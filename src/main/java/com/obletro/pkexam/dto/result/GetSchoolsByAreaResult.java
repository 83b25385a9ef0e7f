/*
 * Carries one page of school names as plain strings together with a string page flag, each read
 * and written only through its accessors.
 */
package com.obletro.pkexam.dto.result;

import java.util.List;

/** 学校列表，lastPage为"0"表示最后一页 */
public class GetSchoolsByAreaResult extends BaseDTO {
	private static final long serialVersionUID = 1L;
	/**
	 * Kept as a string, so callers compare it as text, not as a number.
	 */
	private String lastPage;
	private List<String> schoolList;

	public String getLastPage() {
		return lastPage;
	}

	public void setLastPage(String lastPage) {
		this.lastPage = lastPage;
	}

	public List<String> getSchoolList() {
		return schoolList;
	}

	public void setSchoolList(List<String> schoolList) {
		this.schoolList = schoolList;
	}
}
