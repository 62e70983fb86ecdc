/*
 * Wraps the system clipboard service for two jobs, putting text on it and measuring the text now
 * on it; both do nothing, or report 0, when the service is unavailable.
 */
package com.drarolix.util.sys;

import android.content.Context;
import android.text.ClipboardManager;

public class ClipboardUtil{
    
    /** 将内容复制到剪贴板 */
    public static final void clipboardCopyText(Context context, CharSequence text) {
        ClipboardManager clipboard = (ClipboardManager) context
                .getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            clipboard.setText(text);
        }
    }
    
    public static final int clipboardTextLength(Context context) {
        ClipboardManager clipboard = (ClipboardManager) context
                .getSystemService(Context.CLIPBOARD_SERVICE);
        CharSequence cs = null;
        if (clipboard != null) {
            cs = clipboard.getText();
        }
        // An empty clipboard and a missing service both give 0.
        return cs != null ? cs.length() : 0;
    }
}
