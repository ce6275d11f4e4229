/*
 * Reads one job object; every getter is find on one key, giving a String for a scalar and null
 * when the key is missing.
 */
package com.sylatia.HaoConnect.results;

import com.sylatia.HaoConnect.HaoResult;

/** A job: items of job/list, jobLocal of a favourite. Each findXxx() reads the key xxx. */
public class JobResult extends HaoResult {

    public Object findId() {
        return find("id");
    }

    public Object findTitle() {
        return find("title");
    }

    public Object findGenre() {
        return find("genre");
    }

    public Object findSalaryType() {
        return find("salaryType");
    }

    public Object findCompanyId() {
        return find("companyId");
    }

    public Object findCompanyName() {
        return find("companyName");
    }

    public Object findAreaId() {
        return find("areaId");
    }

    public Object findIndustryId() {
        return find("industryId");
    }

    public Object findStationId() {
        return find("stationId");
    }

    public Object findDescription() {
        return find("description");
    }

    /**
     * Flags come back as text, so a JSON true reads as "true", not a Boolean.
     */
    public Object findIsTop() {
        return find("isTop");
    }

    /**
     * lat and lng are text too; parse them before using them as numbers.
     */
    public Object findLat() {
        return find("lat");
    }

    public Object findLng() {
        return find("lng");
    }

    public Object findAddress() {
        return find("address");
    }

    /**
     * createTime is returned as a String whether the server sent text or a number.
     */
    public Object findCreateTime() {
        return find("createTime");
    }
}
