/*
 * Reads one company object; every getter is find on a single key, returning a String for scalars
 * and null when the key is missing.
 */
package com.sylatia.HaoConnect.results;

import com.sylatia.HaoConnect.HaoResult;

/** A company: items of company/list, the answer of company/detail. Each findXxx() reads the key xxx. */
public class CompanyResult extends HaoResult {

    public Object findId() {
        return find("id");
    }

    public Object findTitle() {
        return find("title");
    }

    public Object findNature() {
        return find("nature");
    }

    public Object findScale() {
        return find("scale");
    }

    public Object findIndustryId() {
        return find("industryId");
    }

    public Object findZipAreaId() {
        return find("zipAreaId");
    }

    public Object findAddress() {
        return find("address");
    }

    /**
     * Coordinates come back as text, so 31.5 reads as "31.5"; parse them before using them as
     * numbers.
     */
    public Object findLat() {
        return find("lat");
    }

    public Object findLng() {
        return find("lng");
    }

    public Object findDescription() {
        return find("description");
    }

    public Object findLogo() {
        return find("logo");
    }

    public Object findIsRecruitment() {
        return find("isRecruitment");
    }

    /**
     * An array here comes back as an ArrayList of CompanyImgResult, because create types objects
     * under this key.
     */
    public Object findCompnyImg() {
        return find("compnyImg");
    }
}
