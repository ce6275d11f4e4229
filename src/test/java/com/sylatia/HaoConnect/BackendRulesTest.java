/*
 * Checks the rules the test backend applies to job, company, favourite, Holland test and group
 * requests, using Screens.call and HaoResult lookups. Backend.start runs before each test, and
 * tests that need a user call Backend.signIn first. Most checks gather one field from every row
 * with values and compare the results as a set, so row order does not matter.
 */
package com.sylatia.HaoConnect;

import static com.sylatia.canzhaopin.testing.Screens.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sylatia.canzhaopin.testing.Backend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** The backend replacement's own rules, seen through HaoConnect. */
@RunWith(RobolectricTestRunner.class)
public class BackendRulesTest {

    @Before
    public void setUp() {
        Backend.start();
    }

    /**
     * Collects the given key from each row under results. A row without the key adds an empty
     * string.
     */
    private static List<String> values(HaoResult answer, String key) {
        List<String> values = new ArrayList<String>();
        for (Object item : answer.findAsList("results>")) {
            values.add(((HaoResult) item).findAsString(key));
        }
        return values;
    }

    @Test
    public void listFiltersAndPaging() {
        // Pages hold three jobs: page 1 must be full, and page 2 must start with a job that page 1
        // did not hold.
        List<String> first = values(call("job/list", "get", "genre", 1, "page", 1, "size", 3), "id");
        List<String> second = values(call("job/list", "get", "genre", 1, "page", 2, "size", 3), "id");
        assertEquals(3, first.size());
        assertTrue(second.size() > 0 && second.size() <= 3 && !first.contains(second.get(0)));
        // Every job returned for genre 1 must have genre 1, and the next line makes the same check
        // for the area filter.
        assertEquals(new HashSet<String>(values(call("job/list", "get", "genre", 1), "genre")), set("1"));
        assertEquals(new HashSet<String>(values(call("job/list", "get", "area_id", 310115), "areaId")), set("310115"));
        // a station picks its own jobs and those of every station below it
        assertEquals(set("111", "112", "113"), new HashSet<String>(values(call("job/list", "get", "station_id", "11"), "stationId")));
        assertEquals(set("1", "11"), new HashSet<String>(values(call("job/list", "get", "keyword", "开发"), "id")));
        assertEquals(set("3"), new HashSet<String>(values(call("company/list", "get", "is_recruitment", 1), "id")));
        // nearest first: a point beside company 5 (黄浦)
        assertEquals("5", values(call("company/list", "get", "lat", "31.2317", "lng", "121.4746"), "id").get(0));
    }

    @Test
    public void favouriteToggles() {
        Backend.signIn();
        // The first post adds job 1 to the favourites, which is read back through each row's
        // jobLocal>id.
        assertTrue(call("favorite/favorite", "post", "job_id", "1").isResultsOK());
        HaoResult list = call("favorite/list", "get", "page", 1, "size", 10);
        List<String> jobs = new ArrayList<String>();
        for (Object item : list.findAsList("results>")) {
            jobs.add(((HaoResult) item).findAsString("jobLocal>id"));
        }
        assertTrue(jobs.contains("1"));
        // Posting the same job again is expected to remove it.
        call("favorite/favorite", "post", "job_id", "1");
        assertFalse(values(call("favorite/list", "get"), "jobId").contains("1"));
    }

    @Test
    public void hollandTestIsScoredFromTheAnswers() {
        Backend.signIn();
        assertEquals("false", call("answer/is_test", "get").find("isTest"));
        // Size 999 fetches every question on one page, in the order the answers follow.
        List<String> titles = values(call("hollander_test/list", "get", "page", 1, "size", 999, "isreverse", 0), "title");
        // The answers are one per question, comma separated. For titles A (containing 别人), B, and
        // C (containing 别人), the string is 1,0,1.
        StringBuilder answers = new StringBuilder();
        for (String title : titles) {
            // the social questions of the seed
            answers.append(answers.length() > 0 ? "," : "").append(title.contains("别人") ? "1" : "0");
        }
        // A string of only two answers is refused.
        assertFalse(call("answer/add", "post", "answer_result", "1,0").isResultsOK());
        assertTrue(call("answer/add", "post", "answer_result", answers.toString()).isResultsOK());

        // Answering yes to just the social questions should give the type 社会型, group 4 and the
        // jobs 211 and 412, and should mark the test as taken.
        HaoResult result = call("answer/count", "get");
        assertEquals("社会型", result.find("peopleType"));
        assertEquals("4", ((HaoResult) result.find("results>group")).findAsString("id"));
        assertEquals(set("211", "412"), new HashSet<String>(idsOf(result.findAsList("working"))));
        assertEquals("true", call("answer/is_test", "get").find("isTest"));
    }

    @Test
    public void groupJoinAndLeave() {
        Backend.signIn();
        HaoResult before = (HaoResult) call("czp_group/detail", "get", "id", "1").find("results>");
        assertEquals("false", before.findAsString("isInGroup"));

        // Joining returns the member's chat user name, which must then appear in the group's
        // member list.
        HaoResult joined = call("czp_group_user/add", "post", "group_id", "1");
        assertEquals("czp13800000000", joined.findAsString("results>emUsername"));
        HaoResult during = (HaoResult) call("czp_group/detail", "get", "id", "1").find("results>");
        assertEquals("true", during.findAsString("isInGroup"));
        // Joining raises the member count by exactly one.
        assertEquals(Integer.parseInt(before.findAsString("groupUserCount")) + 1,
                Integer.parseInt(during.findAsString("groupUserCount")));
        assertTrue(values(call("czp_group_user/list", "get", "group_id", "1"), "userID").contains("czp13800000000"));

        assertTrue(call("czp_group_user/drop_out", "post", "group_id", "1").isResultsOK());
        // After leaving, group 1 is first in the group list and shows the user as not a member.
        HaoResult groups = call("czp_group/list", null);
        assertEquals("1", values(groups, "id").get(0));
        assertEquals("false", values(groups, "isInGroup").get(0));
    }

    private static List<String> idsOf(List<?> items) {
        List<String> ids = new ArrayList<String>();
        for (Object item : items) {
            ids.add(((HaoResult) item).findAsString("id"));
        }
        return ids;
    }

    private static Set<String> set(String... values) {
        Set<String> set = new HashSet<String>();
        for (String value : values) {
            set.add(value);
        }
        return set;
    }
}
