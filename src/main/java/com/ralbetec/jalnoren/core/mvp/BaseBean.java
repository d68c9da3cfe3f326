package com.ralbetec.jalnoren.core.mvp;

/**
 * Base of the server beans under the name some modules use; see {@link BaseModel}.
 */
public class BaseBean extends BaseModel {
}
