/*
 * Holds an event type with its parameter string.
 */
package com.login.bean;

public class LoginEventBean {
    public String event_type;
    public String event_param;
}
