// Stand-in for com.tencent.bugly.crashreport.CrashReport of Tencent's Bugly crash report SDK
// (com.tencent.bugly:crashreport). The real SDK runs under Robolectric, but its crash handler ends the JVM
// (System.exit) on any exception uncaught in a background thread, and it uploads to its server; here crash
// reporting does nothing.
package com.tencent.bugly.crashreport;

import android.content.Context;

public class CrashReport {
    public static void initCrashReport(Context context, String appId, boolean isDebug) {
    }
}
