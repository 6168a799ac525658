/*
 * Runnable that holds a context, a remote flag, an action and extras, and when run hands them to
 * one of two methods on d.a(), picked by the flag and only when a.c or a.b returns true for the
 * context.
 */
package cn.jiguang.a;

import android.content.Context;
import android.os.Bundle;

import cn.jiguang.ac.d;

public final class c implements Runnable {
    public Context context;
    public boolean remote;
    public String action;
    public Bundle extras;

    public c(Context context, boolean remote, String action, Bundle extras) {
        this.context = context;
        this.remote = remote;
        this.action = action;
        this.extras = extras;
    }

    @Override
    public final void run() {
        // Any Throwable from the checks or the dispatch is swallowed here, so run never throws to
        // the thread or executor that runs it.
        try {
            if (this.remote) {
                if (a.c(this.context)) {
                    d.a().b(this.context, this.action, this.extras);
                    return;
                }
                return;
            }
            if (a.b(this.context)) {
                d.a().a(this.context, this.action, this.extras);
                return;
            }
            return;
        } catch (Throwable ignored) {
        }
    }
}
