package com.quatalio.gamebox.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A user: uid, account type (5 is an account made with a phone number), whether the logged-in
 * user follows them (follow_status 1), the profile (detail) and the accounts bound to it (bind,
 * keyed by type: "3" QQ, "4" WeChat, "5" phone; tid is the openid or the phone number). The
 * logged-in user's own record is kept by SPUtils.
 */
public class UserDataParcel implements Serializable {

    private String uid;
    private int type;
    private int follow_status;
    private DetailBean detail;
    private BindBean bind;

    public String getUid() {
        return uid;
    }

    public int getType() {
        return type;
    }

    public int getFollow_status() {
        return follow_status;
    }

    public void setFollow_status(int follow_status) {
        this.follow_status = follow_status;
    }

    public DetailBean getDetail() {
        return detail;
    }

    public BindBean getBind() {
        return bind;
    }

    public static class DetailBean implements Serializable {
        private String nick;
        private String head;
        private int sex;
        private int is_init_password;

        public String getNick() {
            return nick;
        }

        public void setNick(String nick) {
            this.nick = nick;
        }

        public String getHead() {
            return head;
        }

        public void setHead(String head) {
            this.head = head;
        }

        public int getSex() {
            return sex;
        }

        public void setSex(int sex) {
            this.sex = sex;
        }

        public int getIs_init_password() {
            return is_init_password;
        }
    }

    public static class BindBean implements Serializable {
        @SerializedName("3")
        private BindItemBean _$3;
        @SerializedName("4")
        private BindItemBean _$4;
        @SerializedName("5")
        private BindItemBean _$5;

        public BindItemBean get_$3() {
            return _$3;
        }

        public void set_$3(BindItemBean _$3) {
            this._$3 = _$3;
        }

        public BindItemBean get_$4() {
            return _$4;
        }

        public void set_$4(BindItemBean _$4) {
            this._$4 = _$4;
        }

        public BindItemBean get_$5() {
            return _$5;
        }

        public void set_$5(BindItemBean _$5) {
            this._$5 = _$5;
        }
    }

    public static class BindItemBean implements Serializable {
        private String tid;
        private String unionid;

        public String getTid() {
            return tid;
        }

        public void setTid(String tid) {
            this.tid = tid;
        }

        public void setUnionid(String unionid) {
            this.unionid = unionid;
        }
    }
}
