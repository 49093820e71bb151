package com.galmevex.ozo.ui.home.bean;

/**
 * A row of the member list; isSelf marks the account's own member.
 */
public class MemberManagerBean {
    private String id;
    private String nickName;
    private String avatar;
    private boolean isSelf;

    public String getId() {
        return id;
    }

    public String getNickName() {
        return nickName;
    }

    public String getAvatar() {
        return avatar;
    }

    public boolean isIsSelf() {
        return isSelf;
    }
}
