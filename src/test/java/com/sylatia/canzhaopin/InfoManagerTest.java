/*
 * Checks InfoManager's two-way lookups between display names and codes. The education table comes
 * from the education_type string array, and the index i, written as a string, must map to the i-th
 * entry and back. The other tables are checked by round-tripping every name their get...Names
 * method lists. A lookup that misses, in either direction, is expected to give an empty string
 * rather than null.
 */
package com.sylatia.canzhaopin;

import static org.junit.Assert.assertEquals;

import com.sylatia.canzhaopin.ui.manager.InfoManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Every code table of InfoManager maps names to codes and back. */
@RunWith(RobolectricTestRunner.class)
public class InfoManagerTest {

    @Test
    public void everyTableMapsNamesToCodesAndBack() {
        String[] education = RuntimeEnvironment.getApplication().getResources()
                .getStringArray(R.array.education_type);
        // For example, code "4" must give the fifth array entry, which the assertion below pins to
        // 本科; codes are plain decimal strings with no padding.
        for (int i = 0; i < education.length; i++) {
            assertEquals(education[i], InfoManager.getEducationName("" + i));
            assertEquals("" + i, InfoManager.getEducationCode(education[i]));
        }
        assertEquals("本科", InfoManager.getEducationName("4"));
        // A code one past the last index falls outside the array and yields an empty string, as
        // does a name the table lacks.
        assertEquals("", InfoManager.getEducationName("" + education.length));
        assertEquals("", InfoManager.getEducationCode("小学"));

        assertEquals("不限", InfoManager.getWorkTimeName("0"));
        // An empty code is also a miss and gives an empty string, not the entry for "0".
        assertEquals("", InfoManager.getWorkTimeName(""));
        // company_scale uses the codes of the company size table.
        for (int code = 1; code <= 4; code++) {
            // Only codes 1 through 4 are compared, so the loop says nothing about codes outside
            // that range.
            assertEquals(InfoManager.getCompanySizeName("" + code), InfoManager.getCompanyScaleName("" + code));
        }

        // A round trip only proves that each listed name has a code mapping back to it; two names
        // sharing one code would fail here.
        for (String name : InfoManager.getDistrictNames()) {
            assertEquals(name, InfoManager.getDistrictName(InfoManager.getDistrictCode(name)));
        }
        // District codes are six-digit strings, as the 徐汇区 case pins.
        assertEquals("310104", InfoManager.getDistrictCode("徐汇区"));
        for (String name : InfoManager.getMonthlySalaryNames()) {
            assertEquals(name, InfoManager.getMonthlySalaryName(InfoManager.getMonthlySalaryCode(name)));
        }
        for (String name : InfoManager.getSalaryRangeNames()) {
            assertEquals(name, InfoManager.getSalaryRangeName(InfoManager.getSalaryRangeCode(name)));
        }
        for (String name : InfoManager.getCompanySizeNames()) {
            assertEquals(name, InfoManager.getCompanySizeName(InfoManager.getCompanySizeCode(name)));
        }
        for (String name : InfoManager.getCompanyTypeNames()) {
            assertEquals(name, InfoManager.getCompanyTypeName(InfoManager.getCompanyTypeCode(name)));
        }
        for (String name : InfoManager.getJobTypeNames()) {
            assertEquals(name, InfoManager.getJobTypeName(InfoManager.getJobTypeCode(name)));
        }
        for (String name : InfoManager.getJobStatusNames()) {
            assertEquals(name, InfoManager.getJobStatusName(InfoManager.getJobStatusCode(name)));
        }
        // An unknown district code falls back to an empty string, like the other tables.
        assertEquals("", InfoManager.getDistrictName("999999"));
    }
}
