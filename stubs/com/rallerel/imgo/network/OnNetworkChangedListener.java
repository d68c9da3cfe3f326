/* Stand-in for the MG player SDK: told the new network status (0 mobile, 1 Wi-Fi, 2 none). */
package com.rallerel.imgo.network;

public interface OnNetworkChangedListener {

    void onNetworkChanged(int status);
}
