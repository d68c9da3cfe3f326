/* Stand-in for the Xiaomi account OAuth SDK: the pending result of a sign-in or API call. There is
 * no Xiaomi account service here: getResult() reports that the user cancelled. */
package com.xiaomi.account.openauth;

import android.accounts.OperationCanceledException;

import java.io.IOException;

public class XiaomiOAuthFuture<V> {

    XiaomiOAuthFuture() {
    }

    /**
     * The SDK returns a result; this always throws.
     */
    public V getResult() throws OperationCanceledException, IOException, XMAuthericationException {
        throw new OperationCanceledException("Xiaomi sign-in is not available in this build");
    }
}
