/*
 * Splash screen: once the window is ready, a handler message runs initView, initData and initCtrl
 * in that order, and initData both schedules the jump to MainActivity 3000 ms later and asks the
 * server for the translate-language list. A successful response is saved as a string preference
 * under SP_LANGUAGE, while a failed request stores nothing and leaves any earlier value in place.
 * After starting MainActivity the splash calls finish, so Back does not return to it.
 */
package com.brinedor.translate.cn.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.brinedor.translate.cn.R;
import com.brinedor.translate.cn.base.BaseActivity;
import com.brinedor.translate.cn.constant.ApiImpl;
import com.brinedor.translate.cn.utils.network.Callback;
import com.brinedor.translate.cn.utils.network.Request;

import java.io.IOException;

/**
 * 启动页面
 */

public class IndexActivity extends BaseActivity {

    private final int MSG_INIT = 2016;

    private final int MSG_START = 2014;

    private final long DELAY_TIME = 3000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_index);

        // Posting to the decor view defers the init sequence until after onCreate returns, behind
        // work already queued for the window, and the handler keeps that sequence on the main
        // thread.
        getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                handler.sendEmptyMessage(MSG_INIT);
            }
        });
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
        Message msg = Message.obtain();
        msg.what = MSG_START;
        // The 3000 ms countdown starts here rather than in onCreate, so it is measured from when
        // the init message runs; onDestroy cancels it by its what value.
        handler.sendMessageDelayed(msg , DELAY_TIME);

        Request.getInstance().requestData(ApiImpl.getTranslateLanguage(), new Callback() {
            @Override
            public void onFailure(IOException e) {

            }

            @Override
            public void onSuccess(String result) {
                putStringSP(SP_LANGUAGE , result);
            }
        });
    }

    @Override
    protected void initCtrl() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Leaving the splash before the delay ends opens nothing.
        handler.removeMessages(MSG_START);
    }

    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case MSG_INIT:
                    initView();
                    initData();
                    initCtrl();
                    break;

                case MSG_START:
                    //使用 Handler,delay 3 秒后 以进入 MAIN_ACTIVITY
                    Intent intent = new Intent(IndexActivity.this , MainActivity.class);
                    startActivity(intent);
                    finish();
                    break;
            }

        }
    };
}
