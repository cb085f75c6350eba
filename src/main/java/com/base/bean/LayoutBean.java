/*
 * Holds a title, an image and click type and argument strings as public fields.
 */
package com.base.bean;

public class LayoutBean {
    public String title;
    public String image;
    public String click_type;
    public String click_arg;
}
