/*
 * Describes one topic with its text fields, counts and attached pictures. Every text field,
 * including the ids and the send time, is a String stored as given, and the praise and reply
 * counts are ints that start at 0. The nested Me object and the Pic list are part of the
 * serialized form, so every object reachable from them must itself be Serializable, or writing a
 * Theme fails with NotSerializableException.
 */
package com.obletro.pkexam.bean;

import java.io.Serializable;
import java.util.List;

/** 心愿墙话题 */
public class Theme implements Serializable {
	private static final long serialVersionUID = 1L;
	private String attr;
	private String comm_id;
	private String ct_abstract;
	private String ct_send_time;
	private String ct_title;
	private String label;
	private String pk_ct;
	private String pk_me;
	private String sort;
	private String type;
	/**
	 * Starts at 0 when not set; the setters accept any int, with no range check.
	 */
	private int ct_praise_num;
	private int ct_reply_num;
	private Me me;
	private List<Pic> pic;

	public String getAttr() {
		return attr;
	}

	public void setAttr(String attr) {
		this.attr = attr;
	}

	public String getComm_id() {
		return comm_id;
	}

	public void setComm_id(String comm_id) {
		this.comm_id = comm_id;
	}

	public String getCt_abstract() {
		return ct_abstract;
	}

	public void setCt_abstract(String ct_abstract) {
		this.ct_abstract = ct_abstract;
	}

	public String getCt_send_time() {
		return ct_send_time;
	}

	public void setCt_send_time(String ct_send_time) {
		this.ct_send_time = ct_send_time;
	}

	public String getCt_title() {
		return ct_title;
	}

	public void setCt_title(String ct_title) {
		this.ct_title = ct_title;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getPk_ct() {
		return pk_ct;
	}

	public void setPk_ct(String pk_ct) {
		this.pk_ct = pk_ct;
	}

	public String getPk_me() {
		return pk_me;
	}

	public void setPk_me(String pk_me) {
		this.pk_me = pk_me;
	}

	public String getSort() {
		return sort;
	}

	public void setSort(String sort) {
		this.sort = sort;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public int getCt_praise_num() {
		return ct_praise_num;
	}

	public void setCt_praise_num(int ct_praise_num) {
		this.ct_praise_num = ct_praise_num;
	}

	public int getCt_reply_num() {
		return ct_reply_num;
	}

	public void setCt_reply_num(int ct_reply_num) {
		this.ct_reply_num = ct_reply_num;
	}

	public Me getMe() {
		return me;
	}

	public void setMe(Me me) {
		this.me = me;
	}

	/**
	 * Returns the list itself, not a copy, so changes a caller makes show up in this Theme; null
	 * until set.
	 */
	public List<Pic> getPic() {
		return pic;
	}

	public void setPic(List<Pic> pic) {
		this.pic = pic;
	}

	/** 话题图片，路径相对于host */
	public static class Pic implements Serializable {
		private static final long serialVersionUID = 1L;
		private String pic_path;
		private String pic_thumb_path;

		public String getPic_path() {
			return pic_path;
		}

		public void setPic_path(String pic_path) {
			this.pic_path = pic_path;
		}

		public String getPic_thumb_path() {
			return pic_thumb_path;
		}

		public void setPic_thumb_path(String pic_thumb_path) {
			this.pic_thumb_path = pic_thumb_path;
		}
	}
}
