/*
 * Maps between stored codes and the Chinese labels shown for job and company attributes. Three
 * tables are string-array resources read through AppContext when the class loads; in them the code
 * is the array index. The rest are LinkedHashMaps of code to label, so each name list comes out in
 * insertion order, while the Code and Name lookups scan entries one by one and return "" when
 * nothing matches. The static block fills the district, salary, company size, company type, job
 * type and status maps; job categories and industries start empty until addJobCategories and
 * addIndustries run.
 */
package com.sylatia.canzhaopin.ui.manager;

import android.text.TextUtils;

import com.sylatia.canzhaopin.R;
import com.sylatia.canzhaopin.app.AppContext;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * All members are static, so every caller reads and extends the same tables for the life of the
 * process.
 */
public class InfoManager {
    //学历
    private static String[] educationTypes = AppContext.getInstance().getResources().getStringArray(R.array.education_type);
    //工作时段
    private static String[] workTimes = AppContext.getInstance().getResources().getStringArray(R.array.work_time);
    //公司规模
    private static String[] companyScales = AppContext.getInstance().getResources().getStringArray(R.array.company_scale);

    /**
     * 区域
     */
    private static Map<String, String> districts = new LinkedHashMap<String, String>();
    /**
     * 月薪
     */
    private static Map<String, String> monthlySalaries = new LinkedHashMap<String, String>();

    // 职业
    private static Map<String, String> jobCategories = new LinkedHashMap<String, String>();
    // 公司 行业
    private static Map<String, String> industries = new LinkedHashMap<String, String>();
    // 公司 规模
    private static Map<String, String> companySizes = new LinkedHashMap<String, String>();
    // 公司 类型
    private static Map<String, String> companyTypes = new LinkedHashMap<String, String>();
    // 职位 类型
    private static Map<String, String> jobTypes = new LinkedHashMap<String, String>();
    // 职位 经验要求
    private static Map<String, String> experiences = new LinkedHashMap<String, String>();
    // 职位 薪酬范围
    private static Map<String, String> salaryRanges = new LinkedHashMap<String, String>();
    //职位 招聘状态
    private static Map<String, String> jobStatuses = new LinkedHashMap<String, String>();

    static {
        //区域
        districts.put("310101", "黄浦区");
        // District keys are six-digit strings; this insertion order is the order getDistrictNames
        // returns.
        districts.put("310104", "徐汇区");
        districts.put("310105", "长宁区");
        districts.put("310106", "静安区");
        districts.put("310107", "普陀区");
        districts.put("310108", "闸北区");
        districts.put("310109", "虹口区");
        districts.put("310110", "杨浦区");
        districts.put("310112", "闵行区");
        districts.put("310113", "宝山区");
        districts.put("310114", "嘉定区");
        districts.put("310115", "浦东新区");
        districts.put("310116", "金山区");
        districts.put("310117", "松江区");
        districts.put("310118", "青浦区");
        districts.put("310120", "奉贤区");
        districts.put("310230", "崇明县");

        // The empty-string key is the 不限 entry, so getMonthlySalaryCode("不限") returns "" and
        // getMonthlySalaryName("") returns 不限; an unknown name also returns "", so the two results
        // look the same to a caller.
        monthlySalaries.put("","不限");
        monthlySalaries.put("1", "面议");
        monthlySalaries.put("2", "2000元以下");
        monthlySalaries.put("3", "2000-3000元");
        monthlySalaries.put("4", "3000-5000元");
        monthlySalaries.put("5", "5000-9000元");
        monthlySalaries.put("6", "9000元以上");

        // salaryRanges shares codes 1 to 6 with monthlySalaries but uses shorter k labels, and its
        // 不限 entry has key "0" instead of ""; getSalaryRangeName("3") gives 2k-3k.
        salaryRanges.put("0", "不限");
        salaryRanges.put("1", "面议");
        salaryRanges.put("2", "2k以下");
        salaryRanges.put("3", "2k-3k");
        salaryRanges.put("4", "3k-5k");
        salaryRanges.put("5", "5k-9k");
        salaryRanges.put("6", "9k以上");

        // Company size and company type use "" for 不限, like monthlySalaries.
        companySizes.put("","不限");
        companySizes.put("1", "10人以下");
        companySizes.put("2", "10-30人");
        companySizes.put("3", "30-100人");
        companySizes.put("4", "100人以上");

        companyTypes.put("","不限");
        companyTypes.put("1", "党政机关");
        companyTypes.put("2", "国有企业");
        companyTypes.put("3", "三资企业");
        companyTypes.put("4", "社会组织");
        companyTypes.put("5", "民营企业");

        // Codes 1 to 3 match the type extras ActivityChangeManager sends to JobListActivity for
        // its codes 2 to 4.
        jobTypes.put("0", "不限");
        jobTypes.put("1", "全职");
        jobTypes.put("2", "兼职");
        jobTypes.put("3", "实习");

        // This table has no 不限 entry; "0" is a real status here.
        jobStatuses.put("0", "待业");
        jobStatuses.put("1", "已就职");
        jobStatuses.put("2", "待定");

    }

    /**
     * 学历
     *
     * @param code
     * @return
     */
    public static String getEducationName(String code) {
        // The code is parsed and used as an array index: "2" returns educationTypes[2] when the
        // array has at least three items, while an empty code or one at or past the length returns
        // "". A non-numeric code makes parseInt throw NumberFormatException.
        return !TextUtils.isEmpty(code) && educationTypes.length > Integer.parseInt(code) ? educationTypes[Integer.parseInt(code)] : "";
    }

    /**
     * 学历
     *
     * @param name
     * @return
     */
    public static String getEducationCode(String name) {
        // Reverse of getEducationName: the index of the first matching label as a string, or ""
        // when none matches.
        for (int i = 0; i < educationTypes.length; i++) {
            if (educationTypes[i].equals(name)) {
                return "" + i;
            }
        }

        return "";
    }

    /**
     * 工作时段
     *
     * @param code
     * @return
     */
    public static String getWorkTimeName(String code) {
        // Precondition: code must parse to an index inside the work_time array; only an empty code
        // is handled, returning "".
        return TextUtils.isEmpty(code) ? "" : workTimes[Integer.parseInt(code)];
    }

    /**
     * 公司规模
     *
     * @param code
     * @return
     */
    public static String getCompanyScaleName(String code) {
        // Reads the company_scale resource array, which is separate from the companySizes map; the
        // same index precondition as getWorkTimeName applies.
        return TextUtils.isEmpty(code) ? "" : companyScales[Integer.parseInt(code)];
    }

    /**
     * 区域
     *
     * @return
     */
    public static List<String> getDistrictNames() {
        // A new list is built on each call, so a caller may change it without touching the table.
        List<String> names = new ArrayList<String>();

        for (Map.Entry<String, String> entry : districts.entrySet()) {
            names.add(entry.getValue());
        }

        return names;
    }

    /**
     * 区域
     *
     * @return
     */
    public static String getDistrictCode(String name) {
        // Linear scan by label; if two keys shared a label the first inserted would win. A null
        // name returns "" because equals(null) is false.
        for (Map.Entry<String, String> entry : districts.entrySet()) {
            if (entry.getValue().equals(name)) {
                return entry.getKey();
            }
        }

        return "";
    }

    /**
     * 区域
     *
     * @return
     */
    public static String getDistrictName(String code) {
        // Scanning by key gives the same result as districts.get(code) for known codes, but
        // returns "" rather than null for an unknown or null code.
        for (Map.Entry<String, String> entry : districts.entrySet()) {
            if (entry.getKey().equals(code)) {
                return entry.getValue();
            }
        }

        return "";
    }

    public static List<String> getMonthlySalaryNames() {
        List<String> names = new ArrayList<String>();

        for (Map.Entry<String, String> entry : monthlySalaries.entrySet()) {
            names.add(entry.getValue());
        }

        return names;
    }

    public static String getMonthlySalaryCode(String name) {
        for (Map.Entry<String, String> entry : monthlySalaries.entrySet()) {
            if (entry.getValue().equals(name)) {
                return entry.getKey();
            }
        }

        return "";
    }

    public static String getMonthlySalaryName(String code) {
        for (Map.Entry<String, String> entry : monthlySalaries.entrySet()) {
            if (entry.getKey().equals(code)) {
                return entry.getValue();
            }
        }

        return "";
    }

    /**
     * Before addJobCategories runs, this returns an empty list and both category lookups return
     * "".
     */
    public static List<String> getJobCategoryNames() {
        List<String> names = new ArrayList<String>();

        for (Map.Entry<String, String> entry : jobCategories.entrySet()) {
            names.add(entry.getValue());
        }

        return names;
    }

    public static String getJobCategoryCode(String name) {
        for (Map.Entry<String, String> entry : jobCategories.entrySet()) {
            if (entry.getValue().equals(name)) {
                return entry.getKey();
            }
        }

        return "";
    }

    public static String getJobCategoryName(String code) {
        for (Map.Entry<String, String> entry : jobCategories.entrySet()) {
            if (entry.getKey().equals(code)) {
                return entry.getValue();
            }
        }

        return "";
    }

    public static void addJobCategories(Map<String, String> jobCates) {
        // putAll merges into the existing map: a repeated key keeps its original position but
        // takes the new label, and new keys go to the end, so repeating the same map changes
        // nothing.
        jobCategories.putAll(jobCates);
    }


    public static List<String> getIndustryNames() {
        List<String> names = new ArrayList<String>();

        for (Map.Entry<String, String> entry : industries.entrySet()) {
            names.add(entry.getValue());
        }

        return names;
    }

    public static String getIndustryCode(String name) {
        for (Map.Entry<String, String> entry : industries.entrySet()) {
            if (entry.getValue().equals(name)) {
                return entry.getKey();
            }
        }

        return "";
    }

    public static String getIndustryName(String code) {
        for (Map.Entry<String, String> entry : industries.entrySet()) {
            if (entry.getKey().equals(code)) {
                return entry.getValue();
            }
        }

        return "";
    }

    public static void addIndustries(Map<String, String> newIndustries) {
        // Same merge rules as addJobCategories, applied to the industry table.
        industries.putAll(newIndustries);
    }


    public static List<String> getCompanySizeNames() {
        List<String> names = new ArrayList<String>();

        for (Map.Entry<String, String> entry : companySizes.entrySet()) {
            names.add(entry.getValue());
        }

        return names;
    }

    public static String getCompanySizeCode(String name) {
        for (Map.Entry<String, String> entry : companySizes.entrySet()) {
            if (entry.getValue().equals(name)) {
                return entry.getKey();
            }
        }

        return "";
    }

    public static String getCompanySizeName(String code) {
        for (Map.Entry<String, String> entry : companySizes.entrySet()) {
            if (entry.getKey().equals(code)) {
                return entry.getValue();
            }
        }

        return "";
    }


    public static List<String> getCompanyTypeNames() {
        List<String> names = new ArrayList<String>();

        for (Map.Entry<String, String> entry : companyTypes.entrySet()) {
            names.add(entry.getValue());
        }

        return names;
    }

    public static String getCompanyTypeCode(String name) {
        for (Map.Entry<String, String> entry : companyTypes.entrySet()) {
            if (entry.getValue().equals(name)) {
                return entry.getKey();
            }
        }

        return "";
    }

    public static String getCompanyTypeName(String code) {
        for (Map.Entry<String, String> entry : companyTypes.entrySet()) {
            if (entry.getKey().equals(code)) {
                return entry.getValue();
            }
        }

        return "";
    }

    public static List<String> getJobTypeNames() {
        List<String> names = new ArrayList<String>();

        for (Map.Entry<String, String> entry : jobTypes.entrySet()) {
            names.add(entry.getValue());
        }

        return names;
    }

    public static String getJobTypeCode(String name) {
        for (Map.Entry<String, String> entry : jobTypes.entrySet()) {
            if (entry.getValue().equals(name)) {
                return entry.getKey();
            }
        }

        return "";
    }

    public static String getJobTypeName(String code) {
        for (Map.Entry<String, String> entry : jobTypes.entrySet()) {
            if (entry.getKey().equals(code)) {
                return entry.getValue();
            }
        }

        return "";
    }


    /**
     * No entries are ever put into experiences in this class, so this returns an empty list and
     * both experience lookups return "".
     */
    public static List<String> getExperienceNames() {
        List<String> names = new ArrayList<String>();

        for (Map.Entry<String, String> entry : experiences.entrySet()) {
            names.add(entry.getValue());
        }

        return names;
    }

    public static String getExperienceCode(String name) {
        for (Map.Entry<String, String> entry : experiences.entrySet()) {
            if (entry.getValue().equals(name)) {
                return entry.getKey();
            }
        }

        return "";
    }

    public static String getExperienceName(String code) {
        for (Map.Entry<String, String> entry : experiences.entrySet()) {
            if (entry.getKey().equals(code)) {
                return entry.getValue();
            }
        }

        return "";
    }

    public static List<String> getSalaryRangeNames() {
        List<String> names = new ArrayList<String>();

        for (Map.Entry<String, String> entry : salaryRanges.entrySet()) {
            names.add(entry.getValue());
        }

        return names;
    }

    public static String getSalaryRangeCode(String name) {
        for (Map.Entry<String, String> entry : salaryRanges.entrySet()) {
            if (entry.getValue().equals(name)) {
                return entry.getKey();
            }
        }

        return "";
    }

    public static String getSalaryRangeName(String code) {
        for (Map.Entry<String, String> entry : salaryRanges.entrySet()) {
            if (entry.getKey().equals(code)) {
                return entry.getValue();
            }
        }

        return "";
    }


    public static List<String> getJobStatusNames() {
        List<String> names = new ArrayList<String>();

        for (Map.Entry<String, String> entry : jobStatuses.entrySet()) {
            names.add(entry.getValue());
        }

        return names;
    }

    public static String getJobStatusCode(String name) {
        for (Map.Entry<String, String> entry : jobStatuses.entrySet()) {
            if (entry.getValue().equals(name)) {
                return entry.getKey();
            }
        }

        return "";
    }

    /**
     * For example "1" returns 已就职; any code outside "0" to "2" returns "".
     */
    public static String getJobStatusName(String code) {
        for (Map.Entry<String, String> entry : jobStatuses.entrySet()) {
            if (entry.getKey().equals(code)) {
                return entry.getValue();
            }
        }

        return "";
    }
}
