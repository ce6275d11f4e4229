/*
 * Reads one favourite object; every getter is find on one key, null when it is missing.
 */
package com.sylatia.HaoConnect.results;

import com.sylatia.HaoConnect.HaoResult;

/** A favourite of the user: items of favorite/list. Each findXxx() reads the key xxx. */
public class FavoriteResult extends HaoResult {

    public Object findId() {
        return find("id");
    }

    public Object findJobId() {
        return find("jobId");
    }

    public Object findUserId() {
        return find("userId");
    }

    /**
     * The object under jobLocal is wrapped as a JobResult.
     */
    public Object findJobLocal() {
        return find("jobLocal");
    }
}
