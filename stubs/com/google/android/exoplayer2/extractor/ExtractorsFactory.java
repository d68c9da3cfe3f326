/* Stand-in for ExoPlayer 2: makes container extractors (nothing is extracted here). */
package com.google.android.exoplayer2.extractor;

/**
 * No createExtractors here.
 */
public interface ExtractorsFactory {
}
