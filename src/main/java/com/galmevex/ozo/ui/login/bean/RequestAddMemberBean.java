package com.galmevex.ozo.ui.login.bean;

/**
 * Body of addMember. An empty memberId adds a member; otherwise the member is updated with the
 * fields that are set, since null fields are left out of the JSON.
 */
public class RequestAddMemberBean {
    private String memberId;
    private String avatar;
    private String sex;
    private String nickName;
    private String birthday;
    private String height;

    public RequestAddMemberBean() {
    }

    public RequestAddMemberBean(String memberId, String avatar, String sex, String nickName, String birthday, String height) {
        this.memberId = memberId;
        this.avatar = avatar;
        this.sex = sex;
        this.nickName = nickName;
        this.birthday = birthday;
        this.height = height;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setHeight(String height) {
        this.height = height;
    }
}
