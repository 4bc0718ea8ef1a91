/*
 * Stand-in for the Bugtags bug-reporting SDK (a service, not served by Maven Central). It has
 * only the call the app makes, and reports nothing: it just lets the app's code run.
 */
package com.bugtags.library;

import android.app.Application;

public class Bugtags {

    /** event: how the reporter is invoked (the app passes 0, none). Does nothing. */
    public static void start(String appKey, Application application, int event) {
    }
}
