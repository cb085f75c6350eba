/*
 * Carries the outcome of one HttpHelper request: the server's errcode and errmsg, the parsed data
 * and the raw body.
 */
package com.http;

public class HttpResult<T> implements IBaseModel {
    public int errcode;
    public String errmsg;
    public T data;
    /** The raw response body. */
    public String text;

    public String getErrmsg() {
        return errmsg;
    }
}
