/*
 * ViewPager subclass that adds only two point fields, downPoint and movePoint, each starting at
 * the origin, to the stock constructors.
 */
package com.sylatia.canzhaopin.view;

import android.content.Context;
import android.graphics.PointF;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 自定义ViewPager
 */
public class ChildViewPager extends ViewPager {

	PointF downPoint = new PointF();
	PointF movePoint = new PointF();

	public ChildViewPager(Context context) {
		super(context);
	}

	public ChildViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
