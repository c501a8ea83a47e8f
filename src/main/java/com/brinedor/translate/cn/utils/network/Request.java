/*
 * Sends GET requests through one shared OkHttpClient held by a lazily created singleton. Each
 * result goes to a Callback on OkHttp's background thread rather than on the caller's thread.
 */
package com.brinedor.translate.cn.utils.network;

import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Response;

import java.io.IOException;

/**
 * * 请求数据
 */
public class Request {

    private static OkHttpClient httpClient;
    private static Request request;

    private Request() {

        // The client is created only once, under the class lock, so every caller shares the same
        // client.
        synchronized (Request.class){

            if (httpClient == null){
                httpClient = new OkHttpClient();
            }

        }

    }

    public static Request getInstance(){

        synchronized (Request.class){
            if (request == null){
                request = new Request();
            }
            return request;
        }

    }

    public void requestData(String url,final Callback callback){

        com.squareup.okhttp.Request request = new com.squareup.okhttp.Request.Builder()
                .url(url)
                .build();

        httpClient.newCall(request).enqueue(new com.squareup.okhttp.Callback() {
            @Override
            public void onFailure(com.squareup.okhttp.Request request, IOException e) {
                callback.onFailure(e);
            }

            @Override
            public void onResponse(Response response) throws IOException {

                // Only successful responses reach onSuccess, with the body read fully as a string.
                // Any other status closes the body and becomes an IOException, so callers handle
                // one failure path.
                if (response.isSuccessful()){
                    String rsp = response.body().string();
                    callback.onSuccess(rsp);
                }else {
                    response.body().close();
                    callback.onFailure(new IOException("response not success"));
                }

            }
        });

    }

}
