/*
 * Clipboard contract that ClipManagerBase implements: change listeners of the framework listener
 * type, plus getting, setting and checking for plain text.
 */
package com.brinedor.translate.cn.utils.Clipboard;

import android.content.ClipboardManager;

public interface ISupportClipManager {

    void addClipChangeListener(ClipboardManager.OnPrimaryClipChangedListener listener);

    void removeClipChangeListener(ClipboardManager.OnPrimaryClipChangedListener listener);

    CharSequence getText();

    void setText(CharSequence text);

    boolean hasText();

}
