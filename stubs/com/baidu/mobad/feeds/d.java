/* Stand-in for the Baidu ad SDK: native ad request parameters (built with d.a). */
package com.baidu.mobad.feeds;

public final class d {

    private final int downloadAppConfirmPolicy;

    private d(int policy) {
        downloadAppConfirmPolicy = policy;
    }

    public static final class a {

        private int policy;

        /** Download confirm policy. */
        public a a(int policy) {
            this.policy = policy;
            return this;
        }

        public d a() {
            return new d(policy);
        }
    }
}
