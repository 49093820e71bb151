package com.galmevex.ozo.ui.login.bean;

import com.galmevex.ozo.ui.mine.bean.MineBean;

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

    /**
     * The own member: its profile and its id.
     */
    public static class MemberDtoBean extends MineBean {
        private String memberId;

        public String getMemberId() {
            return memberId;
        }
    }
}
