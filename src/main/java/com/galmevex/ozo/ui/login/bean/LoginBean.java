package com.galmevex.ozo.ui.login.bean;

/**
 * Answer of a login: the account, its token and its own member.
 */
public class LoginBean {
    private String userId;
    private boolean isFirst;
    private String token;
    private String phone;
    private MemberDtoBean memberDto;

    public String getUserId() {
        return userId;
    }

    public boolean isIsFirst() {
        return isFirst;
    }

    public String getToken() {
        return token;
    }

    public String getPhone() {
        return phone;
    }

    public MemberDtoBean getMemberDto() {
        return memberDto;
    }

    public static class MemberDtoBean {
        private String avatar;
        private String sex;
        private String nickName;
        private String height;
        private String birthday;
        private String memberId;

        public String getAvatar() {
            return avatar;
        }

        public String getSex() {
            return sex;
        }

        public String getNickName() {
            return nickName;
        }

        public String getHeight() {
            return height;
        }

        public String getBirthday() {
            return birthday;
        }

        public String getMemberId() {
            return memberId;
        }
    }
}
