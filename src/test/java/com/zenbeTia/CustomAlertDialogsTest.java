/*
 * Robolectric tests for the notice dialog that CustomAlertDialogs shows on launch: what its
 * neutral button does, and on which launches it appears. The button's outcome depends on the host
 * machine's real interfaces through Utils.hasInternet. The launch count persists across activities
 * within one test, so repeated showCustomDialog calls act as further launches.
 */
package com.zenbeTia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.unity3d.player.UnityPlayerNativeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CustomAlertDialogsTest {

    @Test
    public void telegramButtonOpensChannelOrShowsToast() {
        UnityPlayerNativeActivity activity = Robolectric.setupActivity(UnityPlayerNativeActivity.class);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();

        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        // Lets any work the click posted to the main looper run before the results are read.
        ShadowLooper.idleMainLooper();

        Intent started = shadowOf(activity).getNextStartedActivity();
        // The expected result follows the machine running the test, so the same test takes either
        // branch depending on where it runs.
        if (Utils.hasInternet()) {
            assertEquals(Intent.ACTION_VIEW, started.getAction());
            assertEquals("https://t.me/samplechannel", started.getDataString());
        } else {
            assertNull(started);
            assertEquals("No internet connection!", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void noticeShowsOnFirstLaunchAndEveryTwentiethAfter() {
        Robolectric.setupActivity(UnityPlayerNativeActivity.class);
        UnityPlayerNativeActivity second = Robolectric.setupActivity(UnityPlayerNativeActivity.class);
        // The first launch showed the notice and the second did not, so the count lives outside
        // the activity instance.
        assertEquals(1, ShadowDialog.getShownDialogs().size());

        // Calls 3 to 20 act as launches that show nothing; the call below is launch 21, which is 1
        // + 20, and shows the notice again.
        for (int launch = 3; launch <= 20; launch++) {
            CustomAlertDialogs.showCustomDialog(second);
        }
        assertEquals(1, ShadowDialog.getShownDialogs().size());

        CustomAlertDialogs.showCustomDialog(second);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(2, ShadowDialog.getShownDialogs().size());
        assertTrue(dialog.isShowing());
        // On this repeat the positive button is visible and the neutral link button is gone,
        // unlike the first-launch dialog whose neutral button the other test clicks.
        assertEquals(View.VISIBLE, dialog.getButton(DialogInterface.BUTTON_POSITIVE).getVisibility());
        assertEquals(View.GONE, dialog.getButton(DialogInterface.BUTTON_NEUTRAL).getVisibility());
    }
}
