/*
 * Reads one industry object; each getter is find on one key and returns null when it is missing.
 */
package com.sylatia.HaoConnect.results;

import com.sylatia.HaoConnect.HaoResult;

/** An industry: items of industry/list. Each findXxx() reads the key xxx. */
public class IndustryResult extends HaoResult {

    public Object findId() {
        return find("id");
    }

    public Object findTitle() {
        return find("title");
    }
}
