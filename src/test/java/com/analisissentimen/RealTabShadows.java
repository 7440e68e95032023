package com.analisissentimen;

import android.app.TabActivity;
import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Robolectric's default ShadowTabActivity/ShadowTabHost/ShadowTabSpec replace the framework's tab
 * logic with a fake (getTabHost() returns a new, detached TabHost; addTab/setCurrentTab only keep a
 * list and never start the Intent's activity). Registering these empty shadows with
 * {@code @Config(shadows = ...)} replaces them, so the real android.widget.TabHost and
 * android.app.LocalActivityManager code runs.
 */
public final class RealTabShadows {
    private RealTabShadows() {}

    @Implements(TabActivity.class)
    public static class RealTabActivity extends ShadowActivity {}

    @Implements(TabHost.class)
    public static class RealTabHost extends ShadowViewGroup {}

    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {}

    /**
     * ShadowActivity.getParent() returns its own field (null), not Activity.mParent that
     * LocalActivityManager set; this falls back to the real field so a tab child sees its TabActivity.
     */
    @Implements(android.app.Activity.class)
    public static class RealParentActivity extends ShadowActivity {
        @org.robolectric.annotation.RealObject private android.app.Activity real;

        @org.robolectric.annotation.Implementation
        @Override
        protected android.app.Activity getParent() {
            android.app.Activity p = super.getParent();
            return p != null ? p
                    : (android.app.Activity) org.robolectric.util.ReflectionHelpers.getField(real, "mParent");
        }
    }

    /** SDK 34+: ActivityThread.performLaunchActivity asks the (absent) sdk-sandbox service. */
    @Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority",
            isInAndroidSdk = false)
    public static class NoSdkSandbox {
        @org.robolectric.annotation.Implementation
        protected static boolean isSdkSandboxActivityIntent(android.content.Context c, android.content.Intent i) {
            return false;
        }
    }
}
