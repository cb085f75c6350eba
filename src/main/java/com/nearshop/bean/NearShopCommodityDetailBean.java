/*
 * Holds the item detail: id, title, price text and HTML content for the web view.
 */
package com.nearshop.bean;

public class NearShopCommodityDetailBean {
    public String id;
    public String title;
    public String price;
    public String content;
}
