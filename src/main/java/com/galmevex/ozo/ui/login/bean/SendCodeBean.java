/*
 * Request body carrying a phone number, plus the code when LoginModel logs in.
 */
package com.galmevex.ozo.ui.login.bean;

public class SendCodeBean {
    String phone;
    String code;
    public SendCodeBean(String phone,String code){
        this.phone=phone;
        this.code=code;
    }
    public SendCodeBean(String phone){
        this.phone=phone;
    }
}
