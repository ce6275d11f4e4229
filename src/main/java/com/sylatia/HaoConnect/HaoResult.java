/*
 * Wraps a backend answer, or one JSON object inside it, and answers key-path lookups on it. parse
 * checks the envelope and keeps both it and results; find splits a path, walks the JSON and passes
 * the element it reaches to wrap, which turns scalars into Strings, arrays into ArrayLists and
 * objects into the subclass create picks. findAsList and findAsString reshape find's answer for
 * callers that want no nulls. A result made by failure has neither envelope nor node, so every
 * lookup on it gives null or empty.
 */
package com.sylatia.HaoConnect;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sylatia.HaoConnect.results.CompanyImgResult;
import com.sylatia.HaoConnect.results.CompanyResult;
import com.sylatia.HaoConnect.results.FavoriteResult;
import com.sylatia.HaoConnect.results.IndustryResult;
import com.sylatia.HaoConnect.results.JobResult;
import com.sylatia.HaoConnect.results.ResumeEducationExperienceResult;
import com.sylatia.HaoConnect.results.ResumeExperienceResult;
import com.sylatia.HaoConnect.results.StationResult;

import java.util.ArrayList;
import java.util.List;

/**
 * One answer of the backend, or one object inside it. The answer is the envelope
 * {errorCode, errorStr, results}; paths are keys joined by "&gt;" (a trailing "&gt;" is ignored).
 * On the answer itself a path starting with "results" walks from the envelope and any other path
 * from inside results; on an inner object every path is relative to it. Scalars come back as
 * Strings, objects as HaoResult (typed by the request's resource for results and list items, by
 * key for jobLocal, compnyImg, childOption and working), arrays as ArrayList.
 */
public class HaoResult {

    /**
     * -1 until parse reads the server's code, and on every failure result.
     */
    public int errorCode = -1;
    public String errorStr;

    /**
     * Set only on the top-level answer; its absence is how isResultsOK and find tell inner objects
     * and failures apart.
     */
    private JsonObject envelope;
    private JsonElement node;

    public HaoResult() {
    }

    /** Reads the server's answer to a request on {@code path} ("resource/action"). */
    public static HaoResult parse(String path, String body) {
        JsonObject envelope;
        try {
            // Malformed text throws and is caught below; anything that is not an object holding
            // errorCode counts as a failure.
            JsonElement parsed = JsonParser.parseString(body == null ? "" : body);
            if (!parsed.isJsonObject() || !parsed.getAsJsonObject().has("errorCode")) {
                return failure(path);
            }
            envelope = parsed.getAsJsonObject();
        } catch (RuntimeException e) {
            return failure(path);
        }
        JsonElement results = envelope.get("results");
        // Only an object results takes the resource's class: "job/detail" gives a JobResult, while
        // an array results stays a plain HaoResult and its items are typed later by find.
        HaoResult result = create(results != null && results.isJsonObject() ? resourceOf(path) : null);
        result.envelope = envelope;
        result.node = results;
        try {
            // A non-numeric errorCode such as "abc" throws, and the whole answer becomes a
            // failure.
            result.errorCode = envelope.get("errorCode").getAsInt();
        } catch (RuntimeException e) {
            return failure(path);
        }
        JsonElement error = envelope.get("errorStr");
        result.errorStr = error == null || error.isJsonNull() ? null : error.getAsString();
        result.path = path;
        return result;
    }

    /** The answer given when the server could not be reached or read: errorStr is null. */
    public static HaoResult failure(String path) {
        HaoResult result = new HaoResult();
        result.path = path;
        return result;
    }

    private String path;

    private static String resourceOf(String path) {
        if (path == null) {
            return null;
        }
        // The resource is the text before the first slash: "resume_experience/list" gives
        // "resume_experience"; a path with no slash is its own resource.
        int slash = path.indexOf('/');
        return slash < 0 ? path : path.substring(0, slash);
    }

    /** The class of an object, by the request's resource or by its key. */
    private static HaoResult create(String kind) {
        if (kind == null) {
            return new HaoResult();
        }
        if (kind.equals("job") || kind.equals("jobLocal")) {
            return new JobResult();
        }
        if (kind.equals("company")) {
            return new CompanyResult();
        }
        if (kind.equals("company_img") || kind.equals("compnyImg")) {
            return new CompanyImgResult();
        }
        if (kind.equals("favorite")) {
            return new FavoriteResult();
        }
        if (kind.equals("industry")) {
            return new IndustryResult();
        }
        if (kind.equals("station") || kind.equals("childOption") || kind.equals("working")) {
            return new StationResult();
        }
        if (kind.equals("resume_experience")) {
            return new ResumeExperienceResult();
        }
        if (kind.equals("resume_education_experience")) {
            return new ResumeEducationExperienceResult();
        }
        return new HaoResult();
    }

    public boolean isResultsOK() {
        // A top-level answer is OK when errorCode is 0, an inner object when it holds JSON; a
        // failure result has neither and is never OK.
        return envelope == null ? node != null : errorCode == 0;
    }

    public Object find(String path) {
        List<String> keys = new ArrayList<String>();
        if (path != null) {
            // Blank segments are dropped and keys trimmed, so "results>>list>" gives the keys
            // results and list.
            for (String key : path.split(">")) {
                if (key.trim().length() > 0) {
                    keys.add(key.trim());
                }
            }
        }
        JsonElement current = node;
        String kind = null;
        // Only on the top-level answer does a leading "results" start from the envelope; its first
        // step then reaches results itself.
        if (envelope != null && !keys.isEmpty() && keys.get(0).equals("results")) {
            current = envelope;
        }
        for (String key : keys) {
            if (current == null || !current.isJsonObject()) {
                return null;
            }
            current = current.getAsJsonObject().get(key);
            // The last key types an object found there, so a path ending in "compnyImg" yields
            // CompanyImgResult items.
            kind = key;
        }
        if (keys.isEmpty()) {
            return current == node ? this : null;
        }
        // A path that lands on results itself is typed by the request's resource, as parse does:
        // find("results") after "job/list" gives a list of JobResult.
        if (envelope != null && current == node) {
            kind = resourceOf(this.path);
        }
        return wrap(current, kind);
    }

    private static Object wrap(JsonElement element, String kind) {
        if (element == null || element.isJsonNull()) {
            return null;
        }
        if (element.isJsonPrimitive()) {
            // Numbers and booleans come back as text too: 12 becomes "12" and true becomes "true".
            return element.getAsString();
        }
        if (element.isJsonArray()) {
            ArrayList<Object> list = new ArrayList<Object>();
            for (JsonElement item : element.getAsJsonArray()) {
                // Items share the array's kind, so every object in a "working" array becomes a
                // StationResult.
                list.add(wrap(item, kind));
            }
            return list;
        }
        HaoResult result = create(kind);
        result.node = element;
        return result;
    }

    /** The list at path; empty (never null) when there is none. */
    @SuppressWarnings("rawtypes")
    public ArrayList findAsList(String path) {
        Object found = find(path);
        // An object or scalar at path also gives an empty list.
        return found instanceof ArrayList ? (ArrayList) found : new ArrayList<Object>();
    }

    /** The value at path as text; "" when there is none. */
    public String findAsString(String path) {
        Object found = find(path);
        if (found == null) {
            return "";
        }
        return found instanceof String ? (String) found : found.toString();
    }

    @Override
    public String toString() {
        return String.valueOf(node);
    }
}
