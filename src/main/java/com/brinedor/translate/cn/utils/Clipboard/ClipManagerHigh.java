/*
 * Clipboard wrapper over the framework ClipboardManager. It keeps a single relay listener
 * registered with the system only while its own listener list is non-empty, and the relay passes
 * each system change on through notifyClipChange. Text reads and writes go straight to the system
 * clipboard.
 */
package com.brinedor.translate.cn.utils.Clipboard;

import android.annotation.TargetApi;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;

public class ClipManagerHigh extends ClipManagerBase {

    private ClipboardManager mClipboardManager;

    public ClipManagerHigh(Context ctx) {
        this.mClipboardManager = (ClipboardManager)
                ctx.getSystemService(Context.CLIPBOARD_SERVICE);
    }

    ClipboardManager.OnPrimaryClipChangedListener mClipChangeListener = new ClipboardManager.OnPrimaryClipChangedListener() {
        @Override
        public void onPrimaryClipChanged() {
            notifyClipChange();
        }
    };

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public void addClipChangeListener(ClipboardManager.OnPrimaryClipChangedListener listener) {
        super.addClipChangeListener(listener);
        synchronized (mClipChangeListeners){
            // A size of 1 right after an add means this was the first listener, so the relay is
            // registered with the system once; later adds, including a repeat of the same
            // listener, do not register it again.
            if(mClipChangeListeners.size() == 1){
                mClipboardManager.addPrimaryClipChangedListener(mClipChangeListener);
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public void removeClipChangeListener(ClipboardManager.OnPrimaryClipChangedListener listener) {
        super.removeClipChangeListener(listener);
        synchronized (mClipChangeListeners){
            // The relay is unregistered only when the list becomes empty, so the system callback
            // stays attached for as long as any listener is registered.
            if(mClipChangeListeners.size() == 0){
                mClipboardManager.removePrimaryClipChangedListener(mClipChangeListener);
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public CharSequence getText() {
        return mClipboardManager.getText();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public void setText(CharSequence text) {
        if(mClipboardManager != null)
            mClipboardManager.setText(text);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public boolean hasText() {
        return mClipboardManager != null && mClipboardManager.hasText();
    }
}
