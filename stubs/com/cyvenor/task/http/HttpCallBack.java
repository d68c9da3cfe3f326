/* Stand-in for the MG HTTP task library: a request's callback, called on the main thread. The reply
 * is turned into T by parse() (text as is for String, else JSON through Gson into the callback's
 * type argument); failed() gets the HTTP status (-1 no connection), a code and the error. */
package com.cyvenor.task.http;

import com.google.gson.Gson;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class HttpCallBack<T> {

    private static final Gson GSON = new Gson();

    private final HttpTraceObject traceObject = new HttpTraceObject();

    public abstract void previewCache(T value);

    public abstract void success(T value);

    public void failed(int httpStatus, int code, String info, Throwable e) {
    }

    public HttpTraceObject getTraceObject() {
        return traceObject;
    }

    /** The callback's type argument (String when it cannot be found). */
    public Type getResultType() {
        for (Class<?> c = getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            Type t = c.getGenericSuperclass();
            if (t instanceof ParameterizedType) {
                ParameterizedType p = (ParameterizedType) t;
                if (p.getRawType() instanceof Class && HttpCallBack.class.isAssignableFrom((Class<?>) p.getRawType())) {
                    Type arg = p.getActualTypeArguments()[0];
                    if (!(arg instanceof java.lang.reflect.TypeVariable)) {
                        return arg;
                    }
                }
            }
        }
        return String.class;
    }

    /** Turns the reply text into T. */
    @SuppressWarnings("unchecked")
    public T parse(String body) throws HttpFormatException {
        Type type = getResultType();
        if (type == String.class) {
            return (T) body;
        }
        try {
            return GSON.fromJson(body, type);
        } catch (RuntimeException e) {
            throw new HttpFormatException("cannot read reply as " + type, e);
        }
    }
}
