/*
 * Translates text copied while the app is not in the foreground and shows the result in a
 * draggable floating window. A clipboard listener sends the text to a language-detect request. The
 * handler then makes sure the supported-language list is loaded, either from shared preferences or
 * through a further request. It translates into the device language and, on success, shows the
 * window with full language names. Network callbacks only store their responses in fields and post
 * a message, so parsing and window work run in the handler. isClip keeps one clip in flight at a
 * time. The window view and its shown flag are static and shared. The window closes from its
 * buttons, after a 5000 ms timer, or when the service is destroyed.
 */
package com.brinedor.translate.cn.service;

import android.app.Service;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.brinedor.translate.cn.R;
import com.brinedor.translate.cn.base.BaseActivity;
import com.brinedor.translate.cn.bean.TranslateBean;
import com.brinedor.translate.cn.constant.ApiImpl;
import com.brinedor.translate.cn.ui.activity.MainActivity;
import com.brinedor.translate.cn.ui.activity.SettingActivity;
import com.brinedor.translate.cn.utils.Clipboard.ClipManagerBase;
import com.brinedor.translate.cn.utils.Clipboard.ClipManagerUtils;
import com.brinedor.translate.cn.utils.SystemUtils.LocalUtils;
import com.brinedor.translate.cn.utils.network.Callback;
import com.brinedor.translate.cn.utils.network.Request;
import com.brinedor.translate.cn.utils.parse.JsonUtil;

import java.io.IOException;
import java.util.List;

/**
 * ClipboardService extends Service 类
 * 此类为后台部分。具有同步展示悬浮窗、剪贴板翻译功能。
 */

public class ClipboardService extends Service {

    private ClipManagerBase mClipManager;
    private ClipboardManager.OnPrimaryClipChangedListener onClipChangedListener;

    /**
     * Message codes for the handler: 1024, 2048 and 2016. They only need to differ from one
     * another.
     */
    private final int DETECT_OK = 1 << 10;
    private final int TRANSLATE_OK = 1 << 11;
    private final int SUPPORT_LANGUAGE = 2016;

    private String fromText;
    private String toText;
    private String fromDetect;
    private String toDetect;
    /**
     * Holds the detect response first and then the supported-language JSON, so each value must be
     * parsed before the next one is stored.
     */
    private String dataJson;
    private String translateJson;

    /**
     * True while a clip is being detected and translated. Later clipboard changes are ignored, and
     * it is cleared in the TRANSLATE_OK branch or when a request fails.
     */
    private boolean isClip;

    /**
     * Static, so every instance sees whether the shared window is attached.
     */
    private static boolean isShow;
    private static View rootView;
    private WindowManager mWindowManager;

    private float x,y; //触屏的点坐标
    /**
     * Touch offset inside the window, taken on ACTION_DOWN and subtracted while dragging.
     */
    private float startX,startY;
    /**
     * Supported-language list. It is null until the first clip loads it and is reused for later
     * clips.
     */
    private List<TranslateBean> mList;

    /**
     * Created with no looper argument, so it binds to the thread that constructs the service and
     * runs these branches there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case DETECT_OK:
                    // dataJson still holds the detect response here. It is parsed first because the
                    // branch below overwrites it with the supported-language list.
                    fromDetect = JsonUtil.parseDetect(dataJson);
                    // Only the first clip loads the language list, from shared preferences if
                    // stored there and otherwise over the network.
                    if(mList == null){
                        SharedPreferences share = getSharedPreferences(BaseActivity.MAIN_SP,Context.MODE_PRIVATE);
                        dataJson = share.getString(BaseActivity.SP_LANGUAGE,null);
                        if(dataJson == null){
                            Request.getInstance().requestData(ApiImpl.getTranslateLanguage(), new com.brinedor.translate.cn.utils.network.Callback() {
                                @Override
                                public void onFailure(IOException e) {
                                    isClip = false;
                                }

                                @Override
                                public void onSuccess(String response) {
                                    dataJson = response;
                                    handler.sendEmptyMessage(SUPPORT_LANGUAGE);
                                }
                            });
                            // Translation is deferred until the SUPPORT_LANGUAGE branch runs with
                            // the fetched list.
                            return;
                        }else{
                            mList = JsonUtil.parseSupport(dataJson);
                            toDetect = LocalUtils.getLocalLanguage();
                            translate(fromText,fromDetect,toDetect);
                        }
                    }else{
                        toDetect = LocalUtils.getLocalLanguage();
                        translate(fromText,fromDetect,toDetect);
                    }
                    break;
                case TRANSLATE_OK:
                    isClip = false;
                    toText = JsonUtil.parseTranslate(translateJson);
                    if (toText != null) {
                        // fromDetect is turned from a code into a display label with a suffix.
                        // Each new clip sets fromDetect again through detection, so the overwrite
                        // does not carry over.
                        fromDetect = detectFull(fromDetect) + "-Detected";
                        toDetect = detectFull(toDetect);
                        showText(ClipboardService.this, fromText, toText, fromDetect, toDetect);
                    }
                    break;
                case SUPPORT_LANGUAGE:
                    mList = JsonUtil.parseSupport(dataJson);
                    toDetect = LocalUtils.getLocalLanguage();
                    translate(fromText,fromDetect,toDetect);
                    break;
                default:
                    break;
            }
        }
    };
    public ClipboardService() {

    }

    @Override
    public void onCreate() {
        mClipManager = ClipManagerUtils.getInstance(this);
        if (onClipChangedListener == null) {
            onClipChangedListener = new ClipboardManager.OnPrimaryClipChangedListener() {
                @Override
                public void onPrimaryClipChanged() {
                    // Clips made while the app itself is in front are ignored.
                    if (LocalUtils.isPackageForeground()) {
                        return;
                    }
                    // A styled clip is a CharSequence other than String, so its text is taken.
                    CharSequence clip = mClipManager.getText();
                    fromText = clip == null ? null : clip.toString();
                    // Empty clips are dropped, and so are changes that arrive while an earlier
                    // clip is still being processed.
                    if (fromText == null || fromText.isEmpty() || isClip) {
                        return;
                    }
                    // Set before the request so that further clipboard changes are ignored until a
                    // callback or TRANSLATE_OK clears it.
                    isClip = true;
                    Request.getInstance().requestData(ApiImpl.detectText(fromText), new Callback() {
                        @Override
                        public void onFailure(IOException e) {
                            isClip = false;
                        }

                        @Override
                        public void onSuccess(String response) {
                            dataJson = response;
                            handler.sendEmptyMessage(DETECT_OK);
                        }
                    });

                }
            };
            // The listener is registered only once, when it is first created.
            mClipManager.addClipChangeListener(onClipChangedListener);
        }
        super.onCreate();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started, never bound.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, START_NOT_STICKY | START_FLAG_REDELIVERY, startId);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    @Override
    public void onDestroy() {
        // Unregistering first stops clips reaching a destroyed service. The window is then removed
        // if it is showing.
        mClipManager.removeClipChangeListener(onClipChangedListener);
        dismissWindow();
        super.onDestroy();
    }

    /**
     * Removes the floating window if it is showing. The close button, the timer and onDestroy all
     * run on the main thread, so the view is removed once.
     */
    private void dismissWindow() {
        if (isShow) {
            mWindowManager.removeView(rootView);
            isShow = false;
        }
    }


    /**
     * 翻译text
     * @param text 待翻译的原文
     * @param from 待翻译语言类型
     * @param to 需要转化的语言类型
     */
    public void translate(final String text,String from,String to) {
        // from and to are the language codes handed over by the handler. Only the response is
        // stored, and TRANSLATE_OK parses it.
        Request.getInstance().requestData(ApiImpl.translateText(text, from, to), new Callback() {
            @Override
            public void onFailure(IOException e) {
                isClip = false;
            }

            @Override
            public void onSuccess(String response) {
                translateJson = response;
                handler.sendEmptyMessage(TRANSLATE_OK);
            }
        });
    }

    /**
     * 获取完全名称
     * @param detect bean简地名称
     * @return  bean完全名称，例如：中文、英语、韩语等完整语言名称
     */

    public String detectFull(String detect) {
        // Linear search that returns the name of the first entry whose base equals detect. It
        // returns null when the list is missing or empty, or when no entry matches.
        String full = null;
        if(mList == null || mList.size() == 0){
            return full;
        }
        int size = mList.size();
        for(int i = 0;i < size;i++){
            if(mList.get(i).getBase().equals(detect)){
                full = mList.get(i).getLanguage();
                break;
            }
        }
        return full;
    }

    /**
     * 显示悬浮窗
     * @param context 上下文
     * @param fromText            需要翻译的原信息
     * @param toText               需要转变的语言信息
     * @param fromDetect        原语言名称
     * @param toLanguage       目标语言名称
     */
    private void showText(Context context, String fromText, String toText, String fromDetect, final String toLanguage) {
        // The view is inflated once and reused, so the listeners and texts below are set again on
        // every call.
        if (rootView == null) {
            rootView = View.inflate(context, R.layout.floating_window, null);
        }
        if (mWindowManager == null) {
            mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        }
        if (isShow) {
            // A view that is already attached is removed first, because addView below would fail
            // on it.
            mWindowManager.removeView(rootView);
        }
        TextView mFromText = (TextView) rootView.findViewById(R.id.floating_window_fromText);
        TextView mToText = (TextView) rootView.findViewById(R.id.floating_window_toText);
        TextView mFromDetect = (TextView) rootView.findViewById(R.id.floating_window_fromDetect);
        TextView mToDetect = (TextView) rootView.findViewById(R.id.floating_window_toDetect);
        View delete = rootView.findViewById(R.id.floating_window_delete);
        View setting = rootView.findViewById(R.id.floating_window_setting);
        View image = rootView.findViewById(R.id.floating_window_image);

        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissWindow();
            }
        });

        setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // isShow is cleared and the view is removed before the activity is launched.
                isShow = false;
                mWindowManager.removeView(rootView);
                Intent intent = new Intent(context,SettingActivity.class);
                // FLAG_ACTIVITY_NEW_TASK is required when a Service context starts an activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isShow = false;
                mWindowManager.removeView(rootView);
                Intent intent = new Intent(context,MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });

        mFromText.setText(fromText);
        mToText.setText(toText);
        mFromDetect.setText(fromDetect);
        mToDetect.setText(toLanguage);

        int type;
        // From KITKAT on the window uses TYPE_TOAST; older releases use TYPE_SYSTEM_ALERT.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
            type = WindowManager.LayoutParams.TYPE_TOAST;
        }else{
            type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        }

        // FLAG_NOT_FOCUSABLE keeps key input and focus with the app underneath.
        final WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                type,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);

        rootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Raw coordinates are relative to the screen, not to the view.
                x = motionEvent.getRawX();
                y = motionEvent.getRawY();

                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        //Remember the touch offset inside the view.
                        startX = motionEvent.getX();
                        startY = motionEvent.getY();
                        break;
                    case MotionEvent.ACTION_UP:
                        startX = startY = 0;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        //Move floating window.
                        params.x = (int) (x - startX);
                        params.y = (int) (y - startY);
                        mWindowManager.updateViewLayout(rootView, params);
                        break;
                }
                return false;
            }
        });

        // Anchored to the top of the screen; the drag code then changes params.x and params.y.
        params.gravity = Gravity.TOP;
        mWindowManager.addView(rootView, params);
        isShow = true;
        // Closes the window on the main thread after 5000 ms unless a click already closed it. An
        // earlier clip's timer is dropped, so this window keeps its full 5000 ms.
        handler.removeCallbacksAndMessages(rootView);
        // rootView serves as the token, which is what removeCallbacksAndMessages above matches to
        // drop an earlier timer.
        handler.postAtTime(new Runnable() {
            @Override
            public void run() {
                dismissWindow();
            }
        }, rootView, SystemClock.uptimeMillis() + 5000);
    }

}
