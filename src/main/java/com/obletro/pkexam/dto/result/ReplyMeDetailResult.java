/*
 * Detail of one top-level comment and its replies: the comment's id, text and time, its author's
 * alias and avatar, and a flat list of ReplyCommentInfo entries. Each entry points at the comment
 * it answers through byCid and names both the replier and the person replied to, so a reply chain
 * can be traced through the flat list. All values are Strings passed through bare accessors.
 */
package com.obletro.pkexam.dto.result;

import java.io.Serializable;
import java.util.List;

/** 评论我的详情
 **/
public class ReplyMeDetailResult extends BaseDTO {


	private static final long serialVersionUID = -6162732779977773688L;
	private String pk_ct;//主评论的ID
	private String ct_title;//主评论内容
	private String ct_send_time;//主评论时间
	private String me_alias;//主激励人姓名
	private String me_thumb_avatar;//主激励人头像
	/**
	 * The replies keep whatever order the setter was given; this class does not sort or group
	 * them.
	 */
	private List<ReplyCommentInfo> data;//子评论数据

	public String getPk_ct() {
		return pk_ct;
	}

	public void setPk_ct(String pk_ct) {
		this.pk_ct = pk_ct;
	}

	public String getCt_title() {
		return ct_title;
	}

	public void setCt_title(String ct_title) {
		this.ct_title = ct_title;
	}

	public String getCt_send_time() {
		return ct_send_time;
	}

	public void setCt_send_time(String ct_send_time) {
		this.ct_send_time = ct_send_time;
	}

	public String getMe_alias() {
		return me_alias;
	}

	public void setMe_alias(String me_alias) {
		this.me_alias = me_alias;
	}

	public String getMe_thumb_avatar() {
		return me_thumb_avatar;
	}

	public void setMe_thumb_avatar(String me_thumb_avatar) {
		this.me_thumb_avatar = me_thumb_avatar;
	}

	public List<ReplyCommentInfo> getData() {
		return data;
	}

	public void setData(List<ReplyCommentInfo> data) {
		this.data = data;
	}

	/**
	 * ReplyCommentInfo is a non-static inner class, so creating one needs an enclosing
	 * ReplyMeDetailResult (outer.new ReplyCommentInfo()). Java serialization of an entry also
	 * writes that enclosing instance, which must therefore be serializable as well.
	 */
	public class ReplyCommentInfo implements Serializable{
		
		private static final long serialVersionUID = 5677777872610674918L;
		private String pk_cr;//子评论ID号
		private String cr_content;//评论内容
		private String cr_send_time;//评论时间
		private String byCid;//被回复评论ID
		private String me_id;//被评论人ID
		private String replyAlias;//评论人姓名
		private String byReplyAlias;//被评论人姓名

		public String getPk_cr() {
			return pk_cr;
		}

		public void setPk_cr(String pk_cr) {
			this.pk_cr = pk_cr;
		}

		public String getCr_content() {
			return cr_content;
		}

		public void setCr_content(String cr_content) {
			this.cr_content = cr_content;
		}

		public String getCr_send_time() {
			return cr_send_time;
		}

		public void setCr_send_time(String cr_send_time) {
			this.cr_send_time = cr_send_time;
		}

		public String getByCid() {
			return byCid;
		}

		public void setByCid(String byCid) {
			this.byCid = byCid;
		}

		public String getMe_id() {
			return me_id;
		}

		public void setMe_id(String me_id) {
			this.me_id = me_id;
		}

		public String getReplyAlias() {
			return replyAlias;
		}

		public void setReplyAlias(String replyAlias) {
			this.replyAlias = replyAlias;
		}

		public String getByReplyAlias() {
			return byReplyAlias;
		}

		public void setByReplyAlias(String byReplyAlias) {
			this.byReplyAlias = byReplyAlias;
		}
		
		
	}
}
