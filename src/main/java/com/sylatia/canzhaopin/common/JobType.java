/*
 * Integer codes for job kinds: full time 1, part time 2, internship 3.
 */
package com.sylatia.canzhaopin.common;

public class JobType {
    public static final int fullTime = 1;
    public static final int partTime = 2;
    public static final int internship = 3;
}
