/*
 * Robolectric tests for what UnityPlayerNativeActivity hands to the stub UnityPlayer. Every stub
 * call logs one line under the UnityPlayer tag, so playerCalls rebuilds the call sequence in order
 * and the tests assert on it. Launch, the stored GLES mode, the window flags set at creation and
 * the lifecycle forwarding are checked against that sequence.
 */
package com.unity3d.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.res.Configuration;
import android.view.ViewGroup;
import android.view.WindowInsetsController;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class UnityPlayerNativeActivityTest {

    private static List<String> playerCalls() {
        List<String> calls = new ArrayList<>();
        // Items come back in logging order, which the lifecycle test relies on when it slices the
        // list by index.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("UnityPlayer")) {
            calls.add(item.msg);
        }
        return calls;
    }

    @Test
    public void launchShowsNoticeAndSetsPlayerViewAsContent() {
        UnityPlayerNativeActivity activity = Robolectric.setupActivity(UnityPlayerNativeActivity.class);

        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertSame(activity.mUnityPlayer, content.getChildAt(0));
        assertTrue(activity.mUnityPlayer.isFocused());
        // With no stored setting the activity passes GLES mode 1 and trueColor false.
        assertTrue(playerCalls().contains("init(1, false)"));
    }

    @Test
    public void storedGlesModeReachesInit() {
        // The file name matches the stub's getSettings, package name plus .player; mode 0 is
        // private, and commit stores the value synchronously, so it is in place before launch.
        RuntimeEnvironment.getApplication()
                .getSharedPreferences("com.nordanix.android.player", 0)
                .edit().putInt("gles_mode", 2).commit();

        Robolectric.setupActivity(UnityPlayerNativeActivity.class);

        assertTrue(playerCalls().contains("init(2, false)"));
    }

    @Test
    public void lifecycleReachesPlayerAndResumeGoesFullscreen() {
        ActivityController<UnityPlayerNativeActivity> controller =
                Robolectric.buildActivity(UnityPlayerNativeActivity.class).setup();
        WindowManager.LayoutParams attributes = controller.get().getWindow().getAttributes();
        // The flags are masked, so every bit of that value must be set while other flags may be
        // set as well.
        assertEquals(0x67000200, attributes.flags & 0x67000200);
        assertEquals(WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES,
                attributes.layoutInDisplayCutoutMode);
        WindowInsetsController insets = controller.get().getWindow().getInsetsController();
        assertNotNull(insets);
        assertEquals(WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE,
                insets.getSystemBarsBehavior());

        // Focus loss, pause, resume, a configuration change carrying a copy of the current
        // configuration, then pause, stop and destroy; setup has already resumed the activity
        // once.
        controller.windowFocusChanged(false).pause().resume()
                .configurationChange(new Configuration(RuntimeEnvironment.getApplication()
                        .getResources().getConfiguration()))
                .pause().stop().destroy();

        List<String> calls = playerCalls();
        // Slicing from setup's resume skips the creation and init lines, so the four lines after
        // it come from this chain in order.
        int resume = calls.indexOf("resume");
        assertEquals(List.of("resume", "windowFocusChanged(false)", "pause", "resume"),
                calls.subList(resume, resume + 4));
        // A Configuration's text varies between runs, so only the call prefix is compared.
        assertTrue(calls.get(resume + 4).startsWith("configurationChanged("));
        // Stop forwards nothing to the player and destroy ends in quit, so these two are the last
        // lines logged.
        assertEquals(List.of("pause", "quit"), calls.subList(resume + 5, calls.size()));
    }
}
