/*
 * Empty class with no fields or methods; it holds no state or behavior.
 */
package com.ralbetec.jalnoren.android.mainvideo.recommend;

public class RecommendPlaceholder {
}
