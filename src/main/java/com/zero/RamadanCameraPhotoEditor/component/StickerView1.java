/*
 * Shows one sticker over its parent. The bitmap is placed on the first draw once the view has a
 * size, and from then on one Matrix holds every transform. Hit tests map the touch through the
 * inverse matrix, so they still work after rotation. ACTION_DOWN chooses the mode. The delete
 * handle reports onDeleteClick. The bottom-right handle starts ZOOM around the sticker's centre. A
 * hit on the image starts DRAG and notifies the listener. MOVE then applies the mode until UP or
 * CANCEL clears it.
 */
package com.zero.RamadanCameraPhotoEditor.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;

/**
 * One sticker drawn through a Matrix on a view that covers its parent. In edit mode a border, a
 * delete handle (top-left) and a scale/rotate handle (bottom-right) are drawn. Touches that miss
 * the sticker and its handles are not taken, so the views below receive them.
 */
public class StickerView1 extends View {
    private static final int NONE = 0, DRAG = 1, ZOOM = 2;
    private Bitmap bitmap;
    private final Matrix matrix = new Matrix();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * This is 12dp in pixels. The border stroke is a sixth of it, and each handle answers touches
     * within 1.5 times it.
     */
    private final float radius;
    private boolean inEdit;
    /**
     * This is reset with each new bitmap so the next onDraw centres and sizes it again; touches
     * are refused until then.
     */
    private boolean placed;
    private int mode = NONE;
    /**
     * These hold the previous pointer sample. In ZOOM they are the distance and the angle measured
     * from the sticker's centre.
     */
    private float lastX, lastY, lastDist, lastAngle;
    private OperationListener operationListener;

    public StickerView1(Context context) {
        super(context);
        radius = 12 * getResources().getDisplayMetrics().density;
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(radius / 6);
        borderPaint.setColor(Color.WHITE);
    }

    public void setImageResource(int resId) {
        setBitmap(BitmapFactory.decodeResource(getResources(), resId));
    }

    public void setImagePath(String path) {
        setBitmap(BitmapFactory.decodeFile(path));
    }

    public void setImageDrawable(Drawable drawable) {
        if (drawable == null) {
            setBitmap(null);
            return;
        }
        // A drawable without an intrinsic size reports -1, which is clamped to 1 so createBitmap
        // gets a valid size.
        int w = Math.max(1, drawable.getIntrinsicWidth());
        int h = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(new Canvas(b));
        setBitmap(b);
    }

    private void setBitmap(Bitmap b) {
        bitmap = b;
        // Clearing placed discards the previous transform, so the new image starts centred.
        placed = false;
        invalidate();
    }

    public void setInEdit(boolean inEdit) {
        this.inEdit = inEdit;
        invalidate();
    }

    public void setOperationListener(OperationListener operationListener) {
        this.operationListener = operationListener;
    }

    /**
     * Starts the sticker centred, its longer side half of the view's smaller side.
     */
    private void place() {
        // Example: a 1080x1920 view and a 400x200 bitmap give s = 1080 / 2 / 400 = 1.35. The
        // sticker is then 540x270, translated to (270, 825).
        float s = Math.min(getWidth(), getHeight()) / 2f / Math.max(bitmap.getWidth(), bitmap.getHeight());
        matrix.setScale(s, s);
        matrix.postTranslate((getWidth() - bitmap.getWidth() * s) / 2f, (getHeight() - bitmap.getHeight() * s) / 2f);
        placed = true;
    }

    /** The mapped corners: top-left, top-right, bottom-right, bottom-left. */
    private float[] corners() {
        // The order matters. Indices 0 and 1 are the delete handle, 4 and 5 are the scale and
        // rotate handle, and the border loop joins neighbours in this sequence.
        float[] pts = {0, 0, bitmap.getWidth(), 0, bitmap.getWidth(), bitmap.getHeight(), 0, bitmap.getHeight()};
        matrix.mapPoints(pts);
        return pts;
    }

    private float[] centre() {
        float[] c = {bitmap.getWidth() / 2f, bitmap.getHeight() / 2f};
        matrix.mapPoints(c);
        return c;
    }

    private boolean inside(float x, float y) {
        Matrix inverse = new Matrix();
        // A zero scale makes the matrix non-invertible, in which case no point counts as inside.
        if (!matrix.invert(inverse)) {
            return false;
        }
        float[] p = {x, y};
        inverse.mapPoints(p);
        return p[0] >= 0 && p[1] >= 0 && p[0] <= bitmap.getWidth() && p[1] <= bitmap.getHeight();
    }

    private boolean near(float x, float y, float hx, float hy) {
        return Math.hypot(x - hx, y - hy) <= radius * 1.5f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Before layout the size is 0 and place would compute a zero scale, so drawing waits.
        if (bitmap == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        if (!placed) {
            place();
        }
        canvas.drawBitmap(bitmap, matrix, paint);
        if (inEdit) {
            float[] c = corners();
            for (int i = 0; i < 8; i += 2) {
                // (i + 2) % 8 wraps the last corner back to the first, closing the outline.
                canvas.drawLine(c[i], c[i + 1], c[(i + 2) % 8], c[(i + 3) % 8], borderPaint);
            }
            handlePaint.setColor(Color.RED);
            canvas.drawCircle(c[0], c[1], radius, handlePaint);
            handlePaint.setColor(Color.BLUE);
            canvas.drawCircle(c[4], c[5], radius, handlePaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Until the first draw has placed the sticker the matrix means nothing, so touches
                // pass through.
                if (bitmap == null || !placed) {
                    return false;
                }
                float[] c = corners();
                // The handles are tested before the body, so they win where they overlap the
                // image, and they respond only in edit mode.
                if (inEdit && near(x, y, c[0], c[1])) {
                    if (operationListener != null) {
                        operationListener.onDeleteClick();
                    }
                    return true;
                }
                if (inEdit && near(x, y, c[4], c[5])) {
                    float[] m = centre();
                    // The starting distance and angle are stored so that the first MOVE applies
                    // only the change since the down.
                    lastDist = (float) Math.hypot(x - m[0], y - m[1]);
                    lastAngle = (float) Math.toDegrees(Math.atan2(y - m[1], x - m[0]));
                    mode = ZOOM;
                    return true;
                }
                if (!inside(x, y)) {
                    return false;
                }
                mode = DRAG;
                lastX = x;
                lastY = y;
                if (operationListener != null) {
                    // Only a touch on the body notifies onEdit and onTop; touches on the handles
                    // do not.
                    operationListener.onEdit(this);
                    operationListener.onTop(this);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mode == DRAG) {
                    // postTranslate applies the move in view coordinates, on top of the existing
                    // scale and rotation.
                    matrix.postTranslate(x - lastX, y - lastY);
                    lastX = x;
                    lastY = y;
                } else if (mode == ZOOM) {
                    float[] m = centre();
                    float dist = (float) Math.hypot(x - m[0], y - m[1]);
                    float angle = (float) Math.toDegrees(Math.atan2(y - m[1], x - m[0]));
                    // The guard avoids dividing by zero when the finger sits on the centre.
                    // Example: moving from 200 to 300 pixels away scales by 1.5 about the centre.
                    if (lastDist > 0 && dist > 0) {
                        matrix.postScale(dist / lastDist, dist / lastDist, m[0], m[1]);
                        lastDist = dist;
                    }
                    // The sticker rotates by the change in angle, so going from 30 to 45 degrees
                    // turns it 15 degrees about its centre.
                    matrix.postRotate(angle - lastAngle, m[0], m[1]);
                    lastAngle = angle;
                }
                invalidate();
                return mode != NONE;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The mode is reported and then cleared, so the next DOWN starts fresh.
                boolean handled = mode != NONE;
                mode = NONE;
                return handled;
            default:
                return mode != NONE;
        }
    }

    public interface OperationListener {
        void onDeleteClick();

        void onEdit(StickerView1 stickerView);

        void onTop(StickerView1 stickerView);
    }
}
