/* Stand-in for the Umeng push SDK: alias tracking (only the callback type is used by the app). */
package com.umeng.message;

public final class UTrack {

    private UTrack() {
    }

    public interface ICallBack {
        void onMessage(boolean success, String message);
    }
}
