/*
 * Robolectric shadows registered in place of the framework ones for Activity, ActivityGroup,
 * TabActivity, TabHost and TabSpec. Apart from one getParent override, they add no behaviour of
 * their own, so the real tab code runs and starts child activities. The activity shadows form one
 * chain, so ActivityGroup and TabActivity inherit the getParent fallback. A last shadow answers
 * the SDK sandbox check that LocalActivityManager's launch path would otherwise fail on.
 */
package com.renretia.apps.superligapro;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.widget.TabHost;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.util.ReflectionHelpers;

/**
 * Robolectric 4.18.1 ships fake shadows for TabActivity, ActivityGroup, TabHost and
 * TabHost.TabSpec (getTabHost() returns a new empty TabHost, addTab() only records the
 * spec, no child activity is ever started). These empty shadows replace them, so the
 * real Android code (LocalActivityManager etc.) runs. Register in robolectric.properties:
 * shadows=com.renretia.apps.superligapro.RealTabShadows$RealTabHost,...
 */
public final class RealTabShadows {
  /**
   * Only holds the nested shadow classes; it is never instantiated.
   */
  private RealTabShadows() {}

  /**
   * ShadowActivity.getParent() returns a field of its own (set only by setParent()), so a
   * tab child's getParent() is null; fall back to the real Activity.mParent that
   * ActivityThread.startActivityNow() passed to Activity.attach().
   */
  @Implements(Activity.class)
  public static class ActivityWithRealParent extends ShadowActivity {
    @RealObject private Activity realActivity;

    @Implementation
    @Override
    protected Activity getParent() {
      Activity parent = super.getParent();
      // The shadow's own parent comes first, so a parent set through setParent still wins.
      // Otherwise the real field is read by reflection.
      return parent != null ? parent : ReflectionHelpers.getField(realActivity, "mParent");
    }
  }

  /**
   * Extends the Activity shadow, so group and tab activities keep the getParent fallback while
   * their own framework code runs.
   */
  @Implements(ActivityGroup.class)
  public static class RealActivityGroup extends ActivityWithRealParent {}

  @Implements(TabActivity.class)
  public static class RealTabActivity extends RealActivityGroup {}

  @Implements(TabHost.class)
  public static class RealTabHost extends ShadowViewGroup {}

  /**
   * Empty for the same reason: TabSpec calls run as the framework wrote them.
   */
  @Implements(TabHost.TabSpec.class)
  public static class RealTabSpec {}

  /**
   * ActivityThread.performLaunchActivity (used by LocalActivityManager) asks
   * PackageManager.getSdkSandboxPackageName(), which Robolectric's IPackageManager proxy
   * does not support (UnsupportedOperationException); no tab child is a sandbox activity.
   */
  @Implements(
      className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority",
      isInAndroidSdk = false)
  public static class NoSdkSandboxActivities {
    /**
     * Always false, so every tab child launches as an ordinary activity.
     */
    @Implementation
    protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
      return false;
    }
  }
}
