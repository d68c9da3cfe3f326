/* Stand-in for the okhttputils HTTP library: the same entry point as com.lzy.a.a under its second
 * name. */
package com.lzy.a;

public class a_2 extends a {
}
