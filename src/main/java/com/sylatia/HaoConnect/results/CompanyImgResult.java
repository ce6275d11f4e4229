/*
 * Reads one company picture, as wrapped under the key compnyImg; each getter is find on one key,
 * null when absent.
 */
package com.sylatia.HaoConnect.results;

import com.sylatia.HaoConnect.HaoResult;

/** One picture of a company (compnyImg). Each findXxx() reads the key xxx. */
public class CompanyImgResult extends HaoResult {

    public Object findId() {
        return find("id");
    }

    public Object findImgUrl() {
        return find("imgUrl");
    }

    public Object findDescription() {
        return find("description");
    }
}
