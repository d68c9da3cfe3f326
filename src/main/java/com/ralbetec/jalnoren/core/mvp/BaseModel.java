package com.ralbetec.jalnoren.core.mvp;

import java.io.Serializable;

/**
 * Base of the beans sent to and read from the servers (Gson maps their fields); serializable so
 * they can travel in intents and bundles.
 */
public class BaseModel implements Serializable {
}
