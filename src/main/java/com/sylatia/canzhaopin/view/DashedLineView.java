package com.sylatia.canzhaopin.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.util.AttributeSet;
import android.view.View;

import com.sylatia.canzhaopin.R;
import com.zhy.autolayout.utils.AutoUtils;

public class DashedLineView extends View {

	int lineColorRes = Color.parseColor("#cccccc");
	public DashedLineView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Reads strokeColor of the CircleImageView styleable as a colour resource id. If the attribute
		// is missing, the line takes line_gray, the same #cccccc as the field's default.
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleImageView);
		lineColorRes = a.getResourceId(R.styleable.CircleImageView_strokeColor, R.color.line_gray);
		a.recycle();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// Paint and Path are rebuilt on every draw.
		Paint p = new Paint();
		p.setStyle(Paint.Style.STROKE);
		p.setColor(getResources().getColor(lineColorRes));
		Path path = new Path();
		// A horizontal line at height AutoUtils.a(10), AutoUtils.a(1080) long, dashed 8 on and 8
		// off with phase 1.
		path.moveTo(0, AutoUtils.a(10));
		path.lineTo(AutoUtils.a(1080), AutoUtils.a(10));
		PathEffect effects = new DashPathEffect(new float[] { AutoUtils.a(8), AutoUtils.a(8), AutoUtils.a(8),
				AutoUtils.a(8) }, 1);
		p.setPathEffect(effects);
		canvas.drawPath(path, p);
	}

}
