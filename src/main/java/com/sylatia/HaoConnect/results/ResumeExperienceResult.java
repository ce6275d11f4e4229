/*
 * Reads one work experience; every getter is find on one key, null when it is missing.
 */
package com.sylatia.HaoConnect.results;

import com.sylatia.HaoConnect.HaoResult;

/** A work experience of a resume: resume_experience list items and detail. Each findXxx() reads the key xxx. */
public class ResumeExperienceResult extends HaoResult {

    public Object findId() {
        return find("id");
    }

    public Object findResumeId() {
        return find("resumeId");
    }

    /**
     * create has no case for jobs, so an object there is a plain HaoResult.
     */
    public Object findJobs() {
        return find("jobs");
    }

    /**
     * An object under company becomes a CompanyResult, since create also matches that key.
     */
    public Object findCompany() {
        return find("company");
    }

    public Object findExperienceMin() {
        return find("experienceMin");
    }

    public Object findExperienceMax() {
        return find("experienceMax");
    }

    public Object findExperienceDesc() {
        return find("experienceDesc");
    }
}
