/*
 * Reads one station object; each getter is find on one key.
 */
package com.sylatia.HaoConnect.results;

import com.sylatia.HaoConnect.HaoResult;

/** A station (job function) of the three-level tree: station/list, childOption, working. Each findXxx() reads the key xxx. */
public class StationResult extends HaoResult {

    public Object findId() {
        return find("id");
    }

    public Object findTitle() {
        return find("title");
    }

    public Object findDescription() {
        return find("description");
    }

    /**
     * Objects under childOption are wrapped as StationResult again, so each level of the tree
     * reads the same way.
     */
    public Object findChildOption() {
        return find("childOption");
    }
}
