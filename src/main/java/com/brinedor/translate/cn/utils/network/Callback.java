/*
 * Receives the outcome of an asynchronous request: a body string or an IOException.
 */
package com.brinedor.translate.cn.utils.network;

import java.io.IOException;

/**
 * 请求回调
 */
public interface Callback {

    void onFailure(IOException e);
    void onSuccess(String str);
}
