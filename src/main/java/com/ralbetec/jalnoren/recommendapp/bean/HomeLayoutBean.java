package com.ralbetec.jalnoren.recommendapp.bean;

import java.io.Serializable;

/**
 * A block of the OLD app home page layout.
 */
public class HomeLayoutBean implements Serializable {
}
