/*
 * Attaches to an ImageView as both its touch listener and its global-layout listener, and draws
 * the image through three matrices. baseMatrix fits the drawable to the view, suppMatrix holds the
 * user's zoom and pan, and drawMatrix is their product handed to the view. Touches feed a
 * ScaleGestureDetector for pinch and a GestureDetector for drag and double tap. Each of these
 * changes suppMatrix and calls apply, which pulls the image back into view before setting the
 * matrix. Every global layout calls update, which refits the image and drops the zoom.
 */
package com.view.photoview;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

/**
 * Makes an ImageView zoomable: pinch to zoom (1x to 3x), drag to pan a zoomed image, double tap to
 * zoom in and back out. The image keeps the fit its ImageView had (FIT_XY fills the view, any
 * other scale type fits it centred); the view itself is switched to a MATRIX scale type.
 */
public class PhotoViewAttacher implements View.OnTouchListener, ViewTreeObserver.OnGlobalLayoutListener {

    /**
     * Scale 1 is the fitted size, and the user's zoom is kept between MIN_SCALE and MAX_SCALE.
     * MID_SCALE is the double-tap target.
     */
    private static final float MIN_SCALE = 1f;
    private static final float MID_SCALE = 2f;
    private static final float MAX_SCALE = 3f;

    private final ImageView imageView;
    private final Matrix.ScaleToFit fit;
    private final Matrix baseMatrix = new Matrix();
    private final Matrix suppMatrix = new Matrix();
    private final Matrix drawMatrix = new Matrix();
    /**
     * A scratch buffer reused by getScale so that reading the scale does not allocate.
     */
    private final float[] values = new float[9];
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;

    public PhotoViewAttacher(ImageView imageView) {
        this.imageView = imageView;
        // The fit is read before setScaleType replaces the view's scale type with MATRIX.
        fit = imageView.getScaleType() == ImageView.ScaleType.FIT_XY ? Matrix.ScaleToFit.FILL : Matrix.ScaleToFit.CENTER;
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        imageView.setOnTouchListener(this);
        // Until the view is laid out its size is 0, so update in the constructor may leave the
        // base unfitted. Layout callbacks then fit it.
        imageView.getViewTreeObserver().addOnGlobalLayoutListener(this);
        scaleDetector = new ScaleGestureDetector(imageView.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float factor = detector.getScaleFactor();
                float scale = getScale();
                // The gesture is ignored when the scale is already at the maximum and still
                // growing, or at the minimum and still shrinking.
                if ((scale < MAX_SCALE || factor < 1f) && (scale > MIN_SCALE || factor > 1f)) {
                    // Clamps the step so the result stays in range. For example, at scale 2.5 with
                    // factor 1.5, the cap is 3/2.5 = 1.2, so the scale lands on exactly 3.
                    factor = Math.max(MIN_SCALE / scale, Math.min(MAX_SCALE / scale, factor));
                    suppMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                    apply();
                }
                return true;
            }
        });
        gestureDetector = new GestureDetector(imageView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                // Panning pauses while a pinch is in progress, so the two gestures do not fight
                // over the matrix.
                if (!scaleDetector.isInProgress()) {
                    // onScroll reports the previous position minus the current one, so the
                    // distances are negated to move the image with the finger.
                    suppMatrix.postTranslate(-dx, -dy);
                    apply();
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Below 2x a double tap animates to 2x around the tapped point; otherwise it
                // animates back to the fitted size.
                zoomTo(getScale() < MID_SCALE ? MID_SCALE : MIN_SCALE, e.getX(), e.getY());
                return true;
            }
        });
        update();
    }

    /** The user's zoom, 1 when the image shows at its fitted size. */
    private float getScale() {
        suppMatrix.getValues(values);
        // The x scale stands for both axes, because every scale in this class applies the same
        // factor to x and y.
        return values[Matrix.MSCALE_X];
    }

    /** Fits the image again and drops the user's zoom, e.g. after the drawable changed. */
    private void update() {
        Drawable d = imageView.getDrawable();
        // The fitting area excludes padding.
        int w = imageView.getWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight();
        int h = imageView.getHeight() - imageView.getPaddingTop() - imageView.getPaddingBottom();
        baseMatrix.reset();
        // A zero-sized view or a drawable with no intrinsic size leaves baseMatrix as the
        // identity.
        if (d != null && w > 0 && h > 0 && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0) {
            baseMatrix.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
                    new RectF(0, 0, w, h), fit);
        }
        // Because onGlobalLayout calls this on every layout pass of the view tree, any relayout
        // returns the image to its fitted size.
        suppMatrix.reset();
        apply();
    }

    @Override
    public void onGlobalLayout() {
        update();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        // Returning true consumes every touch, so the ImageView's own touch handling does not see
        // these events.
        return true;
    }

    private void zoomTo(final float target, final float x, final float y) {
        final long start = System.currentTimeMillis();
        final float from = getScale();
        Runnable step = new Runnable() {
            @Override
            public void run() {
                // A linear 200 ms animation, with t clamped to 1 so the last step lands exactly on
                // the target.
                float t = Math.min(1f, (System.currentTimeMillis() - start) / 200f);
                float scale = from + (target - from) * t;
                // postScale multiplies, so the step is relative to the current scale. For example,
                // going from 1 to 2, at t = 0.5 the wanted scale is 1.5; if the current scale is
                // 1.2, the factor is 1.25.
                float factor = scale / getScale();
                suppMatrix.postScale(factor, factor, x, y);
                apply();
                if (t < 1f) {
                    post(this);
                }
            }
        };
        post(step);
    }

    private void post(Runnable r) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // From API 16 the step runs on the next animation frame through SDK16. Older versions
            // use a 16 ms delay, about one frame at 60 fps.
            SDK16.postOnAnimation(imageView, r);
        } else {
            imageView.postDelayed(r, 16);
        }
    }

    /** Keeps the image on screen (centred where it is smaller than the view) and shows it. */
    private void apply() {
        Drawable d = imageView.getDrawable();
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(suppMatrix);
        if (d != null) {
            RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            drawMatrix.mapRect(rect);
            float w = imageView.getWidth(), h = imageView.getHeight();
            // An image narrower than the view is centred; a wider one has any gap at its edges
            // closed. For example, with view width 400 and a mapped width of 300 at left 20, dx is
            // (400-300)/2-20 = 30. With width 800 at left 10, dx is -10.
            float dx = rect.width() <= w ? (w - rect.width()) / 2 - rect.left : rect.left > 0 ? -rect.left : rect.right < w ? w - rect.right : 0;
            float dy = rect.height() <= h ? (h - rect.height()) / 2 - rect.top : rect.top > 0 ? -rect.top : rect.bottom < h ? h - rect.bottom : 0;
            // The correction goes into suppMatrix so that it persists into the next gesture.
            // drawMatrix is then rebuilt from the corrected values.
            suppMatrix.postTranslate(dx, dy);
            drawMatrix.set(baseMatrix);
            drawMatrix.postConcat(suppMatrix);
        }
        imageView.setImageMatrix(drawMatrix);
    }
}
