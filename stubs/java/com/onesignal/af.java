// Stand-in for com.onesignal.af (OneSignal push SDK, not rebuilt): af.a(context).a(af.h.X).a(flag).a() starts push; here it does nothing.
package com.onesignal;

import android.content.Context;

public class af {

    /** How a notification shows while the app is in front. */
    public enum h {
        Notification
    }

    /** Start-up settings: a(h) display option, a(boolean) unsubscribe when notifications are off, a() start. */
    public static class Builder {

        public Builder a(h displayOption) {
            return this;
        }

        public Builder a(boolean unsubscribeWhenDisabled) {
            return this;
        }

        public void a() {
        }
    }

    public static Builder a(Context context) {
        return new Builder();
    }
}
