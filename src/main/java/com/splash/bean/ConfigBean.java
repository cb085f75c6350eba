/*
 * App config returned by the common config endpoint. It holds payment switches, display labels for
 * points and balances, feedback and share texts, feature flags and the ad app id, mostly as
 * strings. The launcher passes a successful answer to ConfigHelper.saveData. privilege nests the
 * buy_list switches.
 */
package com.splash.bean;

import java.util.List;

public class ConfigBean {
    public String alipay_open;
    public String wxpay_open;
    public String ad_alliance;
    public List<String> pay_list;
    public String show_recommendcode;
    public Privilege privilege;
    public String client_point_label;
    public String client_exchange_balance_label;
    public String client_coupon_label;
    public String client_balance_label;
    public String feedback_title;
    public String feedback_pic_tip;
    public String feedback_bg_tip;
    public String im_share_title;
    public String im_share_content;
    public String im_share_url;
    public String appload_img;
    public String wx_share_type;
    public String ai_search;
    public String client_wxlogin_open;
    public String im_open;
    public String im_appkey;
    public String ralvevio_item_show_type;
    public String client_open_logout;
    public String ralvevio_iteminfo_ver;
    /** App id of the ad SDK, used by the launcher. */
    public String xyad_appid;

    public static class Privilege {
        public BuyList buy_list;
    }

    public static class BuyList {
        public String qrcode;
        public String oline;
        public String card;
    }
}
