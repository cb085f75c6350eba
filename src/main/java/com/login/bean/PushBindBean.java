/*
 * Bean with no fields: parsing a response into it keeps none of the data.
 */
package com.login.bean;

public class PushBindBean {
}
