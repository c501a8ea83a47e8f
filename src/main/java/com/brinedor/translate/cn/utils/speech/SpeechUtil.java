/*
 * Speaks text aloud through one Android TextToSpeech engine set to English. Messages that arrive
 * before the engine is ready are queued, then spoken in order from onInit. After that,
 * notifyNewMessage speaks them directly. The instance lock guards the ready flag, so no message
 * slips in between draining the queue and setting the flag.
 */
package com.brinedor.translate.cn.utils.speech;

import android.media.AudioManager;
import android.speech.tts.TextToSpeech;

import com.brinedor.translate.cn.base.TranslateApplication;

import java.util.HashMap;
import java.util.Locale;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * 语音合成
 */

public class SpeechUtil implements TextToSpeech.OnInitListener {

    private static SpeechUtil speechUtil;
    private final ConcurrentLinkedQueue<String> mBufferedMessages = new ConcurrentLinkedQueue<>();
    /**
     * Creating the engine starts initialisation, which later calls onInit on this object.
     */
    private final TextToSpeech mTextToSpeech = new TextToSpeech(TranslateApplication.getContext(), this);
    private boolean mIsReady;

    public static SpeechUtil getInstance() {

        synchronized (SpeechUtil.class) {

            if (speechUtil == null) {
                speechUtil = new SpeechUtil();
            }

            return speechUtil;
        }

    }

    @Override
    public void onInit(int status) {
        // A failed initialisation leaves mIsReady false, so later messages keep piling up in the
        // queue.
        if (status == TextToSpeech.SUCCESS) {
            mTextToSpeech.setLanguage(Locale.ENGLISH);
            synchronized (this) {
                mIsReady = true;
                for (String message : mBufferedMessages) {
                    speakText(message);
                }
                mBufferedMessages.clear();
            }
        }
    }

    /**
     * Shuts the engine down; the next getInstance starts a new one.
     */
    public void release() {
        synchronized (this) {
            mTextToSpeech.shutdown();
            mIsReady = false;
            speechUtil = null;
        }
    }

    public void notifyNewMessage(String message) {
        synchronized (this) {
            if (mIsReady) {
                speakText(message);
            } else {
                mBufferedMessages.add(message);
            }
        }
    }

    private void speakText(String message) {
        HashMap<String, String> params = new HashMap<String, String>();
        // Each message plays on the notification stream, followed by 100 ms of silence. QUEUE_ADD
        // lets earlier speech finish instead of cutting it off.
        params.put(TextToSpeech.Engine.KEY_PARAM_STREAM, String.valueOf(AudioManager.STREAM_NOTIFICATION));
        mTextToSpeech.speak(message, TextToSpeech.QUEUE_ADD, params);
        mTextToSpeech.playSilence(100, TextToSpeech.QUEUE_ADD, params);
    }


}
