/*
 * Holds title, content, uid, commId and a list of pic entries for publishing a topic, alongside
 * the inherited token.
 */
package com.obletro.pkexam.dto.param;

import java.util.List;

/** 发布话题，pic为本地图片路径 */
public class PublishParam extends TokenParam {
	private static final long serialVersionUID = 1L;
	private String title;
	private String content;
	private String uid;
	private String commId;
	/**
	 * The setter keeps the caller's list reference and the getter returns it directly, so changes
	 * made to that list after setting show up through this object.
	 */
	private List<String> pic;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getCommId() {
		return commId;
	}

	public void setCommId(String commId) {
		this.commId = commId;
	}

	public List<String> getPic() {
		return pic;
	}

	public void setPic(List<String> pic) {
		this.pic = pic;
	}
}
