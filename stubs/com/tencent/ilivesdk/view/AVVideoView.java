// Stand-in for the Tencent ILive SDK video view: a plain view naming the user it would show.
package com.tencent.ilivesdk.view;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class AVVideoView extends View {
    private String identifier;
    private GestureDetector detector;

    public AVVideoView(Context context) {
        super(context);
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public String getIdentifier() {
        return identifier;
    }

    /**
     * Ignored in this stub: nothing is drawn here to rotate.
     */
    public void setRotate(boolean rotate) {
    }

    public void setBackground(int resId) {
        setBackgroundResource(resId);
    }

    public void setGestureListener(GestureDetector.SimpleOnGestureListener listener) {
        detector = new GestureDetector(getContext(), listener);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return detector != null ? detector.onTouchEvent(event) : super.onTouchEvent(event);
    }
}
