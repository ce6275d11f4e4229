/*
 * Reads one education record; every getter is find on one key, null when it is missing.
 */
package com.sylatia.HaoConnect.results;

import com.sylatia.HaoConnect.HaoResult;

/** An education record of a resume: resume_education_experience list items. Each findXxx() reads the key xxx. */
public class ResumeEducationExperienceResult extends HaoResult {

    public Object findId() {
        return find("id");
    }

    public Object findResumeId() {
        return find("resumeId");
    }

    /**
     * find matches keys exactly, so the key stays spelled "shool" as written here.
     */
    public Object findShool() {
        return find("shool");
    }

    public Object findProfession() {
        return find("profession");
    }

    /**
     * learnMin and learnMax come back as text.
     */
    public Object findLearnMin() {
        return find("learnMin");
    }

    public Object findLearnMax() {
        return find("learnMax");
    }

    public Object findEducation() {
        return find("education");
    }
}
