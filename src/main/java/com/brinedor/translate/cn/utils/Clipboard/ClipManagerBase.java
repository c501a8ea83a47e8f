/*
 * Shared listener registry for the clipboard wrappers: subclasses call notifyClipChange when the
 * clipboard changes, and each registered listener is told in the order it was added. Every access
 * to the list is synchronized on the list itself. Duplicate adds are kept, and each remove takes
 * out one entry.
 */
package com.brinedor.translate.cn.utils.Clipboard;

import android.content.ClipboardManager;

import java.util.ArrayList;

public abstract class ClipManagerBase implements ISupportClipManager{

    protected final ArrayList<ClipboardManager.OnPrimaryClipChangedListener> mClipChangeListeners =
            new ArrayList<>();

    @Override
    public void addClipChangeListener(ClipboardManager.OnPrimaryClipChangedListener listener) {
        synchronized (mClipChangeListeners){
            mClipChangeListeners.add(listener);
        }
    }

    protected final void notifyClipChange(){
        synchronized (mClipChangeListeners){
            for (int i = 0; i < mClipChangeListeners.size(); i++) {
                mClipChangeListeners.get(i).onPrimaryClipChanged();

            }
        }
    }

    @Override
    public void removeClipChangeListener(ClipboardManager.OnPrimaryClipChangedListener listener) {
        synchronized (mClipChangeListeners){
            mClipChangeListeners.remove(listener);
        }
    }

}
