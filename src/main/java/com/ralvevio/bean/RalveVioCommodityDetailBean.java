/*
 * Item detail bean that travels between screens as a Serializable intent extra; the confirm-order
 * screen reads it under "data". Prices and balances are kept as strings. The nested share data and
 * specification classes are Serializable too, since Java serialization of the whole bean needs
 * every field it reaches to be serializable. images starts as an empty list.
 */
package com.ralvevio.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RalveVioCommodityDetailBean implements Serializable {
    public String id;
    public String title;
    public String content;
    public List<String> images = new ArrayList<>();
    public String price;
    public String score;
    public String exchange_balance;
    public String balance;
    public String point;
    public String old_price;
    public String sales;
    /** "1" asks the user to confirm confirm_msg before ordering. */
    public String open_confirm_msg;
    public String confirm_msg;
    public WxShare wx_share;
    public Specification specification;

    public static class WxShare implements Serializable {
        public String title;
        public String share_img;
        public String share_url;
        public String content;
    }

    public static class Specification implements Serializable {
        public String name;
        public List<SpecificationListBean> list;
    }
}
