/* Stand-in for a video address-resolving SDK (short names): the client. Its service cannot be
 * reached here: a() reports no access, and a resolve request returns a failed return code with no
 * address, so the app takes its failure path. */
package com.b.a.a.a.a;

import java.util.HashMap;
import java.util.Map;

public class d {

    /** Return code for "service unreachable". */
    public static final String CODE_UNAVAILABLE = "C00001";

    public d(String appKey, String appSecret, String userId) {
    }

    /** Whether the service may be used (c() false here). */
    public b a() {
        return new b(CODE_UNAVAILABLE, false, "service not available in this build");
    }

    /** Resolves a video id: a map with "return_code" (failed here) and no "url". */
    public Map<String, Object> a(String videoId, a kind) {
        Map<String, Object> result = new HashMap<>();
        result.put("return_code", a());
        return result;
    }

    /** Video details (e.g. "pageUrl"): none here. */
    public Map<String, Object> b(String videoId) {
        return new HashMap<>();
    }

    /** Turns a resolved address into a playable one (given back unchanged). */
    public String a(String address) {
        return address;
    }
}
