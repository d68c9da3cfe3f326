/* Stand-in for the Baidu ad SDK: one native ad (short names as the app calls them). No ad is ever
 * loaded by the stand-in, so nothing implements this here. */
package com.baidu.mobad.feeds;

import android.view.View;

public interface NativeResponse {

    /** Title. */
    String a();

    /** Description. */
    String b();

    /** Icon url. */
    String c();

    /** Main image url. */
    String d();

    /** Main image width. */
    int e();

    /** Main image height. */
    int f();

    /** App name of a download ad. */
    String g();

    /** Ad text logo url. */
    String h();

    /** Ad logo url. */
    String i();

    /** Whether the ad downloads an app. */
    boolean j();

    /** Records the impression on the view. */
    void a(View view);

    /** Handles a click on the view. */
    void b(View view);
}
