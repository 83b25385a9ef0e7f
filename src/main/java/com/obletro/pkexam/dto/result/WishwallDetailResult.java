/*
 * Holds the detail of a single item. The outer result carries a message string and one Data; Data
 * carries text fields, two counters, a list of Pic path pairs and one Me author object. Each
 * method only reads or writes one field, so calls can come in any order. Data, Pic and Me are
 * inner (non-static) classes, so each must be created through an enclosing instance, such as
 * result.new Data() and then data.new Pic().
 */
package com.obletro.pkexam.dto.result;

import java.util.List;

/**
 * @description: 许愿墙详情
 */
public class WishwallDetailResult extends BaseDTO {
    /**
     * Serialization version stamp, also exposed by getSerialversionuid; if BaseDTO makes the class
     * serializable, changing it breaks reading of instances stored with the old value.
     */
    private static final long serialVersionUID = -3355881689414101180L;
    private String msg;
    /**
     * The fully qualified type names the nested Data below, the same as writing Data; null until
     * setData is called.
     */
    private com.obletro.pkexam.dto.result.WishwallDetailResult.Data data;

    public com.obletro.pkexam.dto.result.WishwallDetailResult.Data getData() {
        return data;
    }

    public void setData(com.obletro.pkexam.dto.result.WishwallDetailResult.Data data) {
        this.data = data;
    }

    public String getMsg() {
        return msg;
    }

    /**
     * Static accessor for the constant, so it can be read without an instance.
     */
    public static long getSerialversionuid() {
        return serialVersionUID;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public class Data {
        private String host;
        private String comm_id;
        private String ct_title;
        private String ct_content;
        /**
         * Null unless setPic was called; getPic returns this same list, not a copy.
         */
        private List<Pic> pic;
        private String pk_ct;
        private String ct_send_time;
        /**
         * Author fields sit in one holder here, whereas each reply entry in
         * WishwallDetailReplyResult stores them directly.
         */
        private com.obletro.pkexam.dto.result.WishwallDetailResult.Data.Me me;
        private String pk_me;
        /**
         * Counters default to 0 when unset, while the string fields stay null.
         */
        private int ct_reply_num;
        private int ct_praise_num;
        private String sort;

        public String getComm_id() {
            return comm_id;
        }

        public void setComm_id(String comm_id) {
            this.comm_id = comm_id;
        }

        public String getCt_content() {
            return ct_content;
        }

        public void setCt_content(String ct_content) {
            this.ct_content = ct_content;
        }

        public String getCt_send_time() {
            return ct_send_time;
        }

        public void setCt_send_time(String ct_send_time) {
            this.ct_send_time = ct_send_time;
        }

        public String getHost() {
            return host;
        }

        public void setHost(String host) {
            this.host = host;
        }

        public com.obletro.pkexam.dto.result.WishwallDetailResult.Data.Me getMe() {
            return me;
        }

        public void setMe(com.obletro.pkexam.dto.result.WishwallDetailResult.Data.Me me) {
            this.me = me;
        }

        public String getCt_title() {
            return ct_title;
        }

        public void setCt_title(String ct_title) {
            this.ct_title = ct_title;
        }

        public List<Pic> getPic() {
            return pic;
        }

        public void setPic(List<Pic> pic) {
            this.pic = pic;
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

        public int getCt_reply_num() {
            return ct_reply_num;
        }

        public void setCt_reply_num(int ct_reply_num) {
            this.ct_reply_num = ct_reply_num;
        }

        public int getCt_praise_num() {
            return ct_praise_num;
        }

        public void setCt_praise_num(int ct_praise_num) {
            this.ct_praise_num = ct_praise_num;
        }


        /**
         * Pairs two path strings per image; an instance can only be created through a Data
         * (data.new Pic()).
         */
        public class Pic {
            private String pic_path;

            private String pic_mid_path;

            public String getPic_mid_path() {
                return pic_mid_path;
            }

            public void setPic_mid_path(String pic_mid_path) {
                this.pic_mid_path = pic_mid_path;
            }

            public String getPic_path() {
                return pic_path;
            }

            public void setPic_path(String pic_path) {
                this.pic_path = pic_path;
            }
        }

        /**
         * Carries only an alias and a thumbnail avatar, fewer author fields than reply entries
         * hold; created via data.new Me().
         */
        public class Me {
            private String me_alias;
            private String me_thumb_avatar;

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

        }

    }
}
