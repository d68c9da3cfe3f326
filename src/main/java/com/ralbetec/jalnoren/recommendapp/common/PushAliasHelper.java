/*
 * setAlias forwards to PushManager.addAlias and binds uid as this device's alias under the "uid"
 * type.
 */
package com.ralbetec.jalnoren.recommendapp.common;

import com.umeng.message.UTrack;

/**
 * {@link PushManager}'s alias under the name the bind screen uses.
 */
public class PushAliasHelper extends PushManager {

    public static void setAlias(long uid, UTrack.ICallBack callback) {
        addAlias(uid, callback);
    }
}
