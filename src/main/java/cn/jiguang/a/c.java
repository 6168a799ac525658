package cn.jiguang.a;

import android.content.Context;
import android.os.Bundle;

import cn.jiguang.ac.d;

/**
 * Runnable that passes the action and extras on, choosing the path by the remote flag.
 */
public final class c implements Runnable {
    public Context a_3;
    public boolean b;
    public String c;
    public Bundle d_3;

    public c(Context context, boolean remote, String action, Bundle extras) {
        this.a_3 = context;
        this.b = remote;
        this.c = action;
        this.d_3 = extras;
    }

    @Override
    public final void run() {
        try {
            // Each path runs only when its a.c or a.b check on the context passes. Any Throwable
            // is swallowed, so failures are silent.
            if (this.b) {
                if (a.c(this.a_3)) {
                    d.a().b(this.a_3, this.c, this.d_3);
                    return;
                }
                return;
            }
            if (a.b(this.a_3)) {
                d helper = d.a();
                helper.a(this.a_3, this.c, this.d_3);
                return;
            }
            return;
        } catch (Throwable ignored) {
        }
    }
}
