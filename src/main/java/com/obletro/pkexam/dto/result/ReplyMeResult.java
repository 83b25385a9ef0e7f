/*
 * Paged list of notices about the user's comments, extending BaseDTO with the current page, the
 * last page and a list of ReplyInfo entries. Each ReplyInfo holds a type code that tells notes,
 * likes and replies apart, together with sender, target and content fields. Every value is a
 * String, set and read through bare accessors with no checks.
 */
package com.obletro.pkexam.dto.result;

import java.io.Serializable;
import java.util.List;

/** 评论我的
 **/
public class ReplyMeResult extends BaseDTO{

	private static final long serialVersionUID = 1L;

	/**
	 * These paging values are Strings, so deciding whether more pages remain means parsing and
	 * comparing them; compared as text, "10" would come before "9".
	 */
	private String currentPage;//当前页面
	private String lastPage;//最后一页
	
	private List<ReplyInfo> data;//数据

	
	public String getLastPage() {
		return lastPage;
	}

	public void setLastPage(String lastPage) {
		this.lastPage = lastPage;
	}

	public String getCurrentPage() {
		return currentPage;
	}

	public void setCurrentPage(String currentPage) {
		this.currentPage = currentPage;
	}

	public List<ReplyInfo> getData() {
		return data;
	}

	public void setData(List<ReplyInfo> data) {
		this.data = data;
	}

	/**
	 * 内部类
	 */
	public class ReplyInfo implements Serializable{
		
		/**
		 * ReplyInfo is a non-static inner class, so each instance is created through an enclosing
		 * ReplyMeResult (outer.new ReplyInfo()), and serializing one also writes that enclosing
		 * object.
		 */
		private static final long serialVersionUID = 7504438348027529155L;
		/**
		 * type is not checked against the listed codes; setType accepts any String, null included.
		 */
		private String type;//1老师心得，2激励人点赞，3激励人评论，4评论点赞，5评论回复
		private String pk_cr;//评论ID号
		private String send_time;//发送时间
		private String me_alias;//评论人姓名
		private String me_thumb_avatar;//评论人头像
		private String replyContent;//激励人回复的评论
		private String byReplyContent;//被激励回复的评论
		private String ct_id;//老师心得ID
		private String me_id;//发送评论的人ID
		private String byAlias;//被评论人姓名
		
		public String getType() {
			return type;
		}
		public void setType(String type) {
			this.type = type;
		}
		public String getMe_id() {
			return me_id;
		}
		public void setMe_id(String me_id) {
			this.me_id = me_id;
		}
		public String getCt_id() {
			return ct_id;
		}
		public void setCt_id(String ct_id) {
			this.ct_id = ct_id;
		}
		public String getPk_cr() {
			return pk_cr;
		}
		public void setPk_cr(String pk_cr) {
			this.pk_cr = pk_cr;
		}
		public String getSend_time() {
			return send_time;
		}
		public void setSend_time(String send_time) {
			this.send_time = send_time;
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
		public String getReplyContent() {
			return replyContent;
		}
		public void setReplyContent(String replyContent) {
			this.replyContent = replyContent;
		}
		public String getByReplyContent() {
			return byReplyContent;
		}
		public void setByReplyContent(String byReplyContent) {
			this.byReplyContent = byReplyContent;
		}
		public String getByAlias() {
			return byAlias;
		}
		public void setByAlias(String byAlias) {
			this.byAlias = byAlias;
		}

	}
}
