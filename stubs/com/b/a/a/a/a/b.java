/* Stand-in for a video address-resolving SDK (short names): a return code (b = code, c = success,
 * d = message). */
package com.b.a.a.a.a;

public class b {

    private final String code;
    private final boolean success;
    private final String message;

    public b(String code, boolean success, String message) {
        this.code = code;
        this.success = success;
        this.message = message;
    }

    public String b() {
        return code;
    }

    public boolean c() {
        return success;
    }

    public String d() {
        return message;
    }
}
