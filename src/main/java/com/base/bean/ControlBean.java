/*
 * Describes a nestable entry whose TypeArg control list holds more ControlBeans, so entries form a
 * tree of any depth.
 */
package com.base.bean;

import java.util.List;

public class ControlBean {
    public String name;
    public String image;
    public String click_type;
    public String click_arg;
    public TypeArg type_arg;

    public static class TypeArg {
        public String line;
        public String line_btn;
        public List<ControlBean> control;
    }
}
