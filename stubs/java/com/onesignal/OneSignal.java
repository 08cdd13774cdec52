// Stand-in for com.onesignal.OneSignal (OneSignal push SDK, not rebuilt): startInit(context)...init() starts push; here it does nothing.
package com.onesignal;

import android.content.Context;

public class OneSignal {

    /** How a notification shows while the app is in front. */
    public enum OSInFocusDisplayOption {
        Notification
    }

    /** Start-up settings, applied by init(). */
    public static class Builder {

        public Builder inFocusDisplaying(OSInFocusDisplayOption displayOption) {
            return this;
        }

        public Builder unsubscribeWhenNotificationsAreDisabled(boolean unsubscribe) {
            return this;
        }

        public void init() {
        }
    }

    public static Builder startInit(Context context) {
        return new Builder();
    }
}
