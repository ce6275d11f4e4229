/*
 * ExpandableListView subclass that only forwards its context and XML attributes to the stock
 * constructor.
 */
package com.sylatia.canzhaopin.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

public class CustExpListview extends ExpandableListView {

	public CustExpListview(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
