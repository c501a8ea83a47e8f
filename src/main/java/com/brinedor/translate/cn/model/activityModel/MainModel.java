/*
 * Model for MainActivity that passes a URL to the shared Request helper and reports the outcome as
 * an EventBack posted on the default EventBus. The caller's type is copied into every event, so
 * subscribers can tell which request a reply belongs to.
 */
package com.brinedor.translate.cn.model.activityModel;

import com.brinedor.translate.cn.event.EventBack;
import com.brinedor.translate.cn.model.Imodel;
import com.brinedor.translate.cn.utils.network.Callback;
import com.brinedor.translate.cn.utils.network.Request;

import de.greenrobot.event.EventBus;

import java.io.IOException;

/**
 * MainActivity 业务逻辑 加载数据
 */
public class MainModel implements Imodel {
    /**
     * 执行网络请求
     * @param url  网络请求的url
     * @param type 网络请求的种类
     */

    @Override
    public void loadData(final String url, final int type) {
        Request.getInstance().requestData(url, new Callback() {
            @Override
            public void onFailure(IOException e) {
                //通过EventBus 设置请求数据失败的状态
                EventBack event = new EventBack();
                // On failure the message stays unset, and only state false and the type are
                // posted.
                event.setState(false);
                event.setType(type);
                EventBus.getDefault().post(event);
            }

            @Override
            public void onSuccess(String json) {
                //通过EventBus 将请求的json数据传回Presenter层
                //传入的类型type, 用于区分不同的网络请求
                EventBack event = new EventBack();
                event.setState(true);
                event.setMsg(json);
                event.setType(type);
                EventBus.getDefault().post(event);
            }
        });
    }
}
