/*
 * Holds a paged list of replies as a three-level tree of plain getter/setter holders. The outer
 * result carries a message string and one Data; Data carries host and paging values plus a list of
 * Reply; each Reply carries its own list of WhoReply entries. Each method only reads or writes one
 * field, so calls can come in any order. Every nested class is an inner (non-static) class, so an
 * instance can only be made through an enclosing one, as in result.new Data(). Unset strings and
 * lists stay null and unset counters stay 0.
 */
package com.obletro.pkexam.dto.result;

import java.util.List;

public class WishwallDetailReplyResult extends BaseDTO {
    /**
     * Version stamp Java serialization compares when reading a stored instance, if BaseDTO makes
     * the class serializable; changing it makes previously serialized forms unreadable.
     */
    private static final long serialVersionUID = 8971857849774224633L;
    private String msg;
    /**
     * Null until setData is called, so readers must check it before descending to the reply list.
     */
    private Data data;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * Inner class tied to an enclosing WishwallDetailReplyResult; it cannot be built without one,
     * as in outer.new Data().
     */
    public class Data {
        private String host;
        /**
         * Paging values are kept as text; compare them only after parsing, since string order puts
         * "10" before "9".
         */
        private String currentPage;
        private String lastPage;
        /**
         * Top level of the reply tree, null unless setReply was called.
         */
        private List<Reply> reply;

        public String getCurrentPage() {
            return currentPage;
        }

        public void setCurrentPage(String currentPage) {
            this.currentPage = currentPage;
        }

        public String getHost() {
            return host;
        }

        public void setHost(String host) {
            this.host = host;
        }

        public String getLastPage() {
            return lastPage;
        }

        public void setLastPage(String lastPage) {
            this.lastPage = lastPage;
        }

        /**
         * Returns the stored reference, not a copy, so changes made through the returned list show
         * up in this object.
         */
        public List<Reply> getReply() {
            return reply;
        }

        /**
         * Stores the given list by reference; later changes to the caller's list are visible
         * through getReply.
         */
        public void setReply(List<Reply> reply) {
            this.reply = reply;
        }

        /**
         * One reply entry, created only through a Data instance (data.new Reply()). It has no
         * me_mark or replywho fields, but unlike WhoReply it holds a nested list.
         */
        public class Reply {
            private String me_alias;
            private String me_thumb_avatar;
            private String me_avatar;
            private String pk_cr;
            private String cr_send_time;
            private String cr_content;
            private String pk_id;
            private String cr_pid;
            /**
             * Primitive counters default to 0 when never set, so a missing value cannot be told
             * apart from a real zero.
             */
            private int cr_praise_num;
            private int cr_reply_num;
            /**
             * Second level of the tree; same field name as Data.reply but a different element
             * type, and null when no nested entries were set.
             */
            private List<WhoReply> reply;

            /**
             * Hands back the stored list itself, or null if setReply was never called.
             */
            public List<WhoReply> getReply() {
                return reply;
            }

            public void setReply(List<WhoReply> reply) {
                this.reply = reply;
            }

            public String getCr_content() {
                return cr_content;
            }

            public void setCr_content(String cr_content) {
                this.cr_content = cr_content;
            }

            public String getCr_pid() {
                return cr_pid;
            }

            public void setCr_pid(String cr_pid) {
                this.cr_pid = cr_pid;
            }

            public int getCr_praise_num() {
                return cr_praise_num;
            }

            public void setCr_praise_num(int cr_praise_num) {
                this.cr_praise_num = cr_praise_num;
            }

            public int getCr_reply_num() {
                return cr_reply_num;
            }

            public void setCr_reply_num(int cr_reply_num) {
                this.cr_reply_num = cr_reply_num;
            }

            public String getCr_send_time() {
                return cr_send_time;
            }

            public void setCr_send_time(String cr_send_time) {
                this.cr_send_time = cr_send_time;
            }

            public String getMe_alias() {
                return me_alias;
            }

            public void setMe_alias(String me_alias) {
                this.me_alias = me_alias;
            }

            public String getMe_avatar() {
                return me_avatar;
            }

            public void setMe_avatar(String me_avatar) {
                this.me_avatar = me_avatar;
            }

            public String getMe_thumb_avatar() {
                return me_thumb_avatar;
            }

            public void setMe_thumb_avatar(String me_thumb_avatar) {
                this.me_thumb_avatar = me_thumb_avatar;
            }

            public String getPk_cr() {
                return pk_cr;
            }

            public void setPk_cr(String pk_cr) {
                this.pk_cr = pk_cr;
            }

            public String getPk_id() {
                return pk_id;
            }

            public void setPk_id(String pk_id) {
                this.pk_id = pk_id;
            }

            /**
             * Leaf of the tree: it holds no list of its own, so nesting ends two levels below
             * Data. It can only be created through a Reply instance (reply.new WhoReply()).
             */
            public class WhoReply {
                private String me_alias;
                private String me_thumb_avatar;
                /**
                 * This field and replywho exist only at this nested level; Reply has neither.
                 */
                private String me_mark;
                private String me_avatar;
                private String pk_cr;
                private String cr_send_time;
                private String cr_content;
                private String pk_id;
                private String cr_pid;
                private String replywho;
                private int cr_praise_num;
                private int cr_reply_num;

                public String getCr_content() {
                    return cr_content;
                }

                public void setCr_content(String cr_content) {
                    this.cr_content = cr_content;
                }

                public String getCr_pid() {
                    return cr_pid;
                }

                public void setCr_pid(String cr_pid) {
                    this.cr_pid = cr_pid;
                }

                public int getCr_praise_num() {
                    return cr_praise_num;
                }

                public void setCr_praise_num(int cr_praise_num) {
                    this.cr_praise_num = cr_praise_num;
                }

                public int getCr_reply_num() {
                    return cr_reply_num;
                }

                public void setCr_reply_num(int cr_reply_num) {
                    this.cr_reply_num = cr_reply_num;
                }

                public String getCr_send_time() {
                    return cr_send_time;
                }

                public void setCr_send_time(String cr_send_time) {
                    this.cr_send_time = cr_send_time;
                }

                public String getMe_alias() {
                    return me_alias;
                }

                public void setMe_alias(String me_alias) {
                    this.me_alias = me_alias;
                }

                public String getMe_avatar() {
                    return me_avatar;
                }

                public void setMe_avatar(String me_avatar) {
                    this.me_avatar = me_avatar;
                }

                public String getMe_thumb_avatar() {
                    return me_thumb_avatar;
                }

                public void setMe_thumb_avatar(String me_thumb_avatar) {
                    this.me_thumb_avatar = me_thumb_avatar;
                }

                public String getPk_cr() {
                    return pk_cr;
                }

                public void setPk_cr(String pk_cr) {
                    this.pk_cr = pk_cr;
                }

                public String getPk_id() {
                    return pk_id;
                }

                public void setPk_id(String pk_id) {
                    this.pk_id = pk_id;
                }

                public String getMe_mark() {
                    return me_mark;
                }

                public void setMe_mark(String me_mark) {
                    this.me_mark = me_mark;
                }

                public String getReplywho() {
                    return replywho;
                }

                public void setReplywho(String replywho) {
                    this.replywho = replywho;
                }
            }
        }
    }
}
