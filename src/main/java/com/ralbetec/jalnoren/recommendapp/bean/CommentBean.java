package com.ralbetec.jalnoren.recommendapp.bean;

import java.io.Serializable;

/**
 * A comment shown with an app.
 */
public class CommentBean implements Serializable {
}
