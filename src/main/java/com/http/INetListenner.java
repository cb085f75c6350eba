/*
 * One-method callback that HttpHelper.post calls once with each request's result.
 */
package com.http;

public interface INetListenner<T> {
    void onResult(T model);
}
