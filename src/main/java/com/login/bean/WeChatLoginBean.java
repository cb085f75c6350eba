package com.login.bean;

/** Parsed from the whole wxlogin answer: authtoken sits at the top level. */
public class WeChatLoginBean {
    public String authtoken;
}
