package com.sylatia.canzhaopin.base;

/**
 * The title-bar screen that BaseTitleListAutoLayoutActivity builds on.
 */
public abstract class BaseTitleAutoLayoutActivity extends BaseTitleActivity {
}
