/*
 * Holds an id and a name as public mutable fields, nothing else.
 */
package com.base.bean;

public class ClassDataBean {
    public String id;
    public String name;
}
