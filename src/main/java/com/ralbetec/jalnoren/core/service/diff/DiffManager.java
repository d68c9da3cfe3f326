package com.ralbetec.jalnoren.core.service.diff;

import com.ralbetec.jalnoren.core.service.util.AppEnvironment;

/** Request differences between server modes: a JSON body (XXTEA mode) or form fields (BASE mode). */
public class DiffManager {

    public static boolean isBodyRequest() {
        return AppEnvironment.getInstance().getEncryptType() == AppEnvironment.EncryptType.XXTEA;
    }
}
