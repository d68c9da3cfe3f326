/* Stand-in for the video cache library (older copy, short names): told how much of a media file is
 * cached, as (file, id, url, percent). */
package com.a.a;

public interface b_2 extends com.danikula.videocache.b_2 {
}
