/*
 * One first-level specification, with its own prices, freight and confirm message and a nested
 * second level. isChecked holds the selection that the first-level adapter draws. The nested class
 * is Serializable so the bean can travel inside the detail bean.
 */
package com.ralvevio.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SpecificationListBean implements Serializable {
    public String id;
    public String name;
    public boolean isChecked;
    public String image_url;
    public String price;
    public String score;
    public String exchange_balance;
    public String balance;
    public String old_price;
    public String confirm_msg;
    public String freight;
    /** Second level; empty when the server sends none. */
    public Second second = new Second();

    public static class Second implements Serializable {
        public String name;
        public List<String> list = new ArrayList<>();
    }
}
