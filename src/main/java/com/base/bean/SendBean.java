/*
 * Declares an empty class with no fields and no methods of its own.
 */
package com.base.bean;

public class SendBean {
}
