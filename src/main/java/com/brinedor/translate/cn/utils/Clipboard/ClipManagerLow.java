package com.brinedor.translate.cn.utils.Clipboard;

import android.content.Context;

/**
 * Clipboard before HONEYCOMB: the old manager has no change callback, so only a text set through
 * this manager reaches the listeners.
 */
@SuppressWarnings("deprecation")
public class ClipManagerLow extends ClipManagerBase {

    private android.text.ClipboardManager mClipboardManager;

    public ClipManagerLow(Context ctx) {
        this.mClipboardManager = (android.text.ClipboardManager)
                ctx.getSystemService(Context.CLIPBOARD_SERVICE);
    }

    @Override
    public CharSequence getText() {
        return mClipboardManager.getText();
    }

    @Override
    public void setText(CharSequence text) {
        mClipboardManager.setText(text);
        notifyClipChange();
    }

    @Override
    public boolean hasText() {
        return mClipboardManager.hasText();
    }
}
