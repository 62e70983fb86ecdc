/*
 * Copies a six-character string of Chinese characters and digits with ClipboardUtil under
 * Robolectric and expects clipboardTextLength to read back 6, its length in Java chars.
 */
package com.drarolix.util.sys;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WidgetsClipboardTest {

    @Test
    public void copiedTextIsOnTheClipboard() {
        Context context = RuntimeEnvironment.getApplication();
        ClipboardUtil.clipboardCopyText(context, "订单号123");
        assertEquals(6, ClipboardUtil.clipboardTextLength(context));
    }
}
