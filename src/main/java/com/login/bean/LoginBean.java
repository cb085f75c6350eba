package com.login.bean;

public class LoginBean {
    public UserInfo userinfo;

    public static class UserInfo {
        public String shop_id;
        public String token;
        public String mobile;
        /** "0" when the user has no area yet. */
        public String area_id;
    }
}
