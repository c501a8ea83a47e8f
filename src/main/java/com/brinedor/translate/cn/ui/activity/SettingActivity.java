/*
 * Settings screen with two toggles and an info popup: the notification and clipboard-service
 * switches mirror boolean preferences, and the widget entry opens a centred popup. As on the
 * splash screen, onCreate posts a message so that initView, initData and initCtrl run in that
 * order; initView must come first because the other two use the views it finds. onRestart rereads
 * the preferences, so the toggles are refreshed from storage whenever the activity comes back
 * after being stopped. onStart and onStop open and close a Flurry analytics session.
 */
package com.brinedor.translate.cn.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brinedor.translate.cn.R;
import com.brinedor.translate.cn.base.BaseActivity;
import com.brinedor.translate.cn.utils.Count.FlurryUtils;

public class SettingActivity extends BaseActivity implements View.OnClickListener{

    private ImageView mBack;

    private TextView mNotify;

    private TextView mWidget;

    private TextView mClipService;

    private PopupWindow mPopup;

    /**
     * Preference key, under the SET_SP file, that holds the notification toggle.
     */
    public static final String SP_SETTING = "Setting";

    /**
     * Cached notification state; onClick writes the opposite value to SET_SP and then flips this,
     * which keeps the two in step.
     */
    private boolean mOnOff;

    /**
     * Cached clipboard-service state, read from SERVICE_SP in initData and flipped on each
     * clipService click.
     */
    private boolean mServiceState;

    private final int START_INIT = 2016;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);

        getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                handler.sendEmptyMessage(START_INIT);
            }
        });
    }

    @Override
    protected void initView() {
        mBack = (ImageView) findViewById(R.id.activity_setting_back);
        mNotify = (TextView) findViewById(R.id.activity_setting_notify);
        mWidget = (TextView) findViewById(R.id.activity_setting_widget);
        mClipService = (TextView) findViewById(R.id.activity_setting_clipService);
    }

    @Override
    protected void initData() {
        // The selected state of each TextView is the visible on/off indicator for its setting.
        mOnOff = getBooleanSP(SET_SP, SP_SETTING);
        if (mOnOff) mNotify.setSelected(true);

        mServiceState = getBooleanSP(SERVICE_SP, SP_SERVICE_START);
        if (mServiceState) mClipService.setSelected(true);
    }


    @Override
    protected void onRestart() {
        super.onRestart();
        initData();
    }

    @Override
    protected void onStart() {
        super.onStart();
        FlurryUtils.onStartSession(this);
    }

    @Override
    protected void initCtrl() {
        mBack.setOnClickListener(this);
        mNotify.setOnClickListener(this);
        mWidget.setOnClickListener(this);
        mClipService.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){

            case R.id.activity_setting_back:
                finish();
                break;

            case R.id.activity_setting_notify:
                // This branches on the cached flag, not on the view's selected state: the side
                // effect runs first, then the view and the preference are set to the new value,
                // and the cache is flipped last.
                if (mOnOff) {
                    cancelNotify();
                    mNotify.setSelected(false);
                    putBooleanSP(SET_SP , SP_SETTING , false);
                } else {
                    notifyTranslate();
                    mNotify.setSelected(true);
                    putBooleanSP(SET_SP , SP_SETTING , true);
                }
                mOnOff = !mOnOff;
                break;

            case R.id.activity_setting_clipService:
                // This branch writes no preference itself; startClipboard and stopClipboard record
                // the SERVICE_SP value that initData reads.
                if (mServiceState) {
                    stopClipboard();
                    mClipService.setSelected(false);
                } else {
                    startClipboard();
                    mClipService.setSelected(true);
                }
                mServiceState = !mServiceState;
                break;

            case R.id.activity_setting_widget:
                // The popup is built once and then reused, so its close-button handler and dismiss
                // listener are attached only on that first build.
                if (mPopup == null){
                    mPopup = initPopup(R.layout.popup_setting);
                    mPopup.setOutsideTouchable(false);
                    mPopup.getContentView().findViewById(R.id.setting_popup_delete).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mPopup.isShowing()) mPopup.dismiss();
                        }
                    });

                    mPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            // Full opacity comes back whenever the popup goes away, whether
                            // through its close button or any other dismissal.
                            setWindowAlpha(1.0f);
                        }
                    });
                }

                // The activity window is dimmed to 30% opacity while the popup shows; the dismiss
                // listener undoes this.
                setWindowAlpha(0.3f);
                mPopup.showAtLocation(view , Gravity.CENTER , 0 , 0);
                break;
        }
    }


    @Override
    protected void onStop() {
        super.onStop();
        FlurryUtils.onEndSession(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps a popup that is still showing from outliving the activity's
        // window.
        if (mPopup != null) mPopup.dismiss();
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case START_INIT:
                    initView();
                    initData();
                    initCtrl();
                    break;
            }

        }
    };
}
