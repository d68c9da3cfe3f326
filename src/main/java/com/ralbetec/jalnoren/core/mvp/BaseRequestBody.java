package com.ralbetec.jalnoren.core.mvp;

/**
 * Base of the request bodies posted as JSON (Gson writes the subclass fields); see {@link BaseModel}.
 */
public class BaseRequestBody extends BaseModel {
}
