/*
 * Abstract fragment base that only adds an initContent hook for subclasses.
 */
package com.sylatia.canzhaopin.base;

public abstract class BaseTitleScrollView extends BaseTitleFragment {


	public  abstract void initContent();
	 
}
