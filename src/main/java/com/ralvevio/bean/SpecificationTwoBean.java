/*
 * One second-level specification row: its name and whether it is selected.
 */
package com.ralvevio.bean;

public class SpecificationTwoBean {
    public String name;
    public boolean isChecked;
}
