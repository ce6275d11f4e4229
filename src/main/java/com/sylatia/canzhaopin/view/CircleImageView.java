/*
 * Clips what ImageView draws to a rounded rectangle, or to a circle when the circle flag is set.
 * Drawing uses two layers: a white rounded-rect mask, then the image composited onto it with
 * SRC_IN so only pixels inside the mask survive. The corner radius starts at 5 and is scaled by
 * screen density, unless the XML radius attribute or setRectAdius replaces it.
 */
package com.sylatia.canzhaopin.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.sylatia.canzhaopin.R;

public  class CircleImageView extends ImageView {
    private final RectF bounds = new RectF();
    /**
     * In dp until initPaints multiplies it by density; on a 3.0 density screen it becomes 15 px.
     */
    private float radius = 5.0f;
    private final Paint imagePaint = new Paint();
    private final Paint maskPaint = new Paint();
    private boolean circle;

    public CircleImageView(final Context context) {
        super(context);
        initPaints(null);
    }

    public CircleImageView(final Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray xmlAttrs=context.obtainStyledAttributes(attrs, R.styleable.CircleImageView);
        circle=xmlAttrs.getBoolean(R.styleable.CircleImageView_circle,false);
        initPaints(attrs);
        // getDimension already gives pixels, so the attribute replaces the default after its
        // scaling instead of being scaled a second time.
        radius=xmlAttrs.getDimension(R.styleable.CircleImageView_radius,radius);
        xmlAttrs.recycle();
    }

    public CircleImageView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        initPaints(attrs);
    }

    public void setIsCircle(boolean isCircle){
        this.circle=isCircle;
    }
    private void initPaints(AttributeSet attrs) {
        imagePaint.setAntiAlias(true);
        imagePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

        maskPaint.setAntiAlias(true);
        maskPaint.setColor(Color.WHITE);

        final float density = getResources().getDisplayMetrics().density;
        radius = radius* density;
    }



    /**
     * Set the corner radius of image
     * @param radius
     */
    public void setRectAdius(float radius) {
        // Taken as pixels, unlike the default, which initPaints already scaled.
        this.radius = radius;
        invalidate();
    }
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        final int w = getWidth();
        final int h = getHeight();
        // The mask and both layers in draw use these bounds, which stay empty until the first
        // layout.
        bounds.set(0, 0, w, h);
    }

    @Override
    public void draw(Canvas canvas) {
        // Half the width: a 100 px wide view gets radius 50, a full circle when the view is
        // square.
        if (circle)
            radius=getWidth()/2;
        canvas.saveLayer(bounds, maskPaint, Canvas.ALL_SAVE_FLAG);
        canvas.drawRoundRect(bounds, radius, radius, maskPaint);

        canvas.saveLayer(bounds, imagePaint, Canvas.ALL_SAVE_FLAG);
        super.draw(canvas);

        // Composites the image layer onto the mask layer with SRC_IN, keeping image pixels only
        // where the rounded rect was drawn.
        canvas.restore();
    }
}
