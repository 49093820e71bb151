package com.galmevex.ozo.ui.mine.bean;

/**
 * A member's profile: birthday as yyyy-MM-dd, sex "0" for a man and "1" for a woman, avatar a URL.
 */
public class MineBean {
    private String nickName;
    private String height;
    private String birthday;
    private String sex;
    private String avatar;
    private String phone;

    public String getNickName() {
        return nickName;
    }

    public String getHeight() {
        return height;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getSex() {
        return sex;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getPhone() {
        return phone;
    }
}
