/*
 * Model for the translate fragment that runs a request through the shared Request helper and posts
 * an EventBack on the default EventBus when it ends.
 */
package com.brinedor.translate.cn.model.fragmentModel;

import com.brinedor.translate.cn.event.EventBack;
import com.brinedor.translate.cn.model.Imodel;
import com.brinedor.translate.cn.utils.network.Callback;
import com.brinedor.translate.cn.utils.network.Request;

import de.greenrobot.event.EventBus;

import java.io.IOException;

/**
 * TranslateFragment 业务逻辑 处理数据
 */
public class TranslateModel implements Imodel {
    /**
     * 执行网络请求
     * @param url  网络请求的url
     * @param type 网络请求的种类
     */
    @Override
    public void loadData(String url, final int type) {
        Request.getInstance().requestData(url, new Callback() {
            @Override
            public void onFailure(IOException e) {
                // Both callbacks post a new EventBack without setting state, message or type, so
                // subscribers receive the same kind of event on success and on failure.
                EventBack back = new EventBack();
                EventBus.getDefault().post(back);
            }

            @Override
            public void onSuccess(String json) {
                EventBack back = new EventBack();
                EventBus.getDefault().post(back);
            }
        });
    }
}
