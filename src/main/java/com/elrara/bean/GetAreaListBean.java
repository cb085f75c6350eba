package com.elrara.bean;

public class GetAreaListBean {
    public String id;
    public String name;
    /** Local selection state; the server does not send it. */
    public boolean isChecked;
}
