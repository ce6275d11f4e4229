/*
 * Tests HaoConnect against the test backend. It covers how answers are typed and looked up by
 * path, what missing keys give, how a server refusal differs from a transport failure, and whether
 * every request method of the connect classes reaches its resource path with the right HTTP
 * method. Backend.start runs before each test.
 */
package com.sylatia.HaoConnect;

import static com.sylatia.canzhaopin.testing.Screens.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.sylatia.HaoConnect.results.CompanyImgResult;
import com.sylatia.HaoConnect.results.CompanyResult;
import com.sylatia.HaoConnect.results.FavoriteResult;
import com.sylatia.HaoConnect.results.JobResult;
import com.sylatia.HaoConnect.results.StationResult;
import com.sylatia.canzhaopin.testing.Backend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HaoConnectTest {

    @Before
    public void setUp() {
        Backend.start();
    }

    @Test
    public void pathRuleAndTypedResults() {
        HaoResult company = call("company/detail", "GET", "id", 3);
        assertTrue(company instanceof CompanyResult);
        assertEquals("上海宏达制造股份有限公司", company.find("title"));
        // A top-level key is also found inside results, so find("title") and find("results>title")
        // give the same value.
        assertEquals(company.find("title"), company.find("results>title"));
        // A path ending in > returns the object itself, typed here as CompanyResult.
        assertEquals(company.find("title"), ((CompanyResult) company.find("results>")).findTitle());
        ArrayList images = company.findAsList("compnyImg>");
        assertTrue(images.size() > 0 && images.get(0) instanceof CompanyImgResult);
        assertTrue(((CompanyImgResult) images.get(0)).findImgUrl().toString().startsWith("http://127.0.0.1:18080/img/"));

        StationResult station = (StationResult) call("station/list", null, "page", 1, "size", 999).findAsList("results>").get(0);
        // Stations nest two levels deep, and the nested rows are typed as StationResult too.
        StationResult child = (StationResult) station.findAsList("childOption>").get(0);
        assertTrue(child.findAsList("childOption").get(0) instanceof StationResult);

        Backend.signIn();
        FavoriteResult favorite = (FavoriteResult) call("favorite/list", "get").findAsList("results>").get(0);
        assertTrue(favorite.find("jobLocal") instanceof JobResult);
    }

    @Test
    public void scalarsComeBackAsStrings() {
        HaoResult job = (HaoResult) call("job/list", "get", "is_top", 1, "size", 1).findAsList("results>").get(0);
        assertEquals("1", job.find("isTop"));
        assertTrue(job.find("id") instanceof String && job.find("lat") instanceof String);
        // A missing key gives an empty string from findAsString, null from find, and an empty list
        // from findAsList.
        assertEquals("", job.findAsString("noSuchKey"));
        assertNull(job.find("noSuchKey>deeper"));
        assertTrue(job.findAsList("noSuchKey").isEmpty());
    }

    @Test
    public void okServerErrorAndTransportFailure() {
        HaoResult ok = call("user/login", "post", "mobile", Backend.SEED_MOBILE, "password", Backend.SEED_PASSWORD);
        assertTrue(ok.isResultsOK());
        assertTrue(ok.findAsString("token").length() > 0);

        HaoResult refused = call("user/login", "post", "mobile", Backend.SEED_MOBILE, "password", "wrong");
        assertFalse(refused.isResultsOK());
        // A refusal from the server is not OK and carries the server's message in errorStr.
        assertEquals("密码错误，请重新输入", refused.errorStr);

        HaoConnect.putString("url", "formal"); // nothing answers on the formal port in tests
        HaoResult unreachable = call("job/list", "get");
        // A request that nobody answers is not OK either, but errorStr stays null and lists are
        // empty, which is how the two kinds of failure are told apart.
        assertFalse(unreachable.isResultsOK());
        assertNull(unreachable.errorStr);
        assertTrue(unreachable.findAsList("results>").isEmpty());
    }

    @Test
    public void everyConnectReachesItsPathWithItsMethod() throws Exception {
        String[] resources = {"banner", "company", "crowdfunding_assistance", "delivery", "device", "favorite",
                "feedback", "industry", "job", "labor_type", "news", "news_type", "policy", "poll", "poll_result",
                "resume", "resume_education_experience", "resume_experience", "station", "tag", "user_follow", "welfare"};
        // An array lets the anonymous handler change the count. It counts successes and failures
        // alike, since only the arrival of an answer matters.
        final int[] answered = {0};
        HaoResultHttpResponseHandler count = new HaoResultHttpResponseHandler() {
            @Override
            public void onSuccess(HaoResult result) {
                answered[0]++;
            }

            @Override
            public void onFail(HaoResult result) {
                answered[0]++;
            }
        };
        List<String> expected = new ArrayList<String>();
        for (String resource : resources) {
            // Each resource names its class: news_type becomes NewsTypeConnect in the connects
            // package.
            Class<?> connect = Class.forName("com.sylatia.HaoConnect.connects." + camel(resource) + "Connect");
            for (Method method : connect.getDeclaredMethods()) {
                if (method.getName().startsWith("request")) {
                    // The method name gives the action, so requestList becomes list. Only add,
                    // update and favorite are expected as POST, giving entries such as post
                    // job/add and get job/list.
                    String action = method.getName().substring("request".length()).toLowerCase();
                    boolean post = action.equals("add") || action.equals("update") || action.equals("favorite");
                    expected.add((post ? "post " : "get ") + resource + "/" + action);
                    // Each request method is static and is called with empty parameters, the
                    // counting handler and null.
                    method.invoke(null, new HashMap<String, Object>(), count, null);
                }
            }
        }
        // The test expects at least four request methods per resource: 22 × 4 = 88.
        assertTrue(expected.size() >= 22 * 4);
        Backend.waitFor(() -> answered[0] == expected.size());
        List<String> log = Backend.requestLog();
        for (String request : expected) {
            assertTrue(request, log.contains(request));
        }
    }

    private static String camel(String resource) {
        StringBuilder name = new StringBuilder();
        // Every part must be non-empty, because charAt(0) fails on an empty part such as one made
        // by a double underscore.
        for (String part : resource.split("_")) {
            name.append(Character.toUpperCase(part.charAt(0))).append(part.substring(1));
        }
        return name.toString();
    }
}
