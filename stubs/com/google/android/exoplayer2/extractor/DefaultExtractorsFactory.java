/* Stand-in for ExoPlayer 2: the default extractors factory. */
package com.google.android.exoplayer2.extractor;

public final class DefaultExtractorsFactory implements ExtractorsFactory {
}
