/*
 * Prints rather than asserts: it sends Robolectric's log to standard output, resolves the launcher
 * activity from the manifest and starts it. It then reports the content view's first child and its
 * focus, and the latest dialog's title and message. It fails only by exception, such as a missing
 * launch intent or a missing dialog.
 */
package com.unity3d.player;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the app under Robolectric as a launcher would: the activity that the manifest names as
 * MAIN/LAUNCHER is launched, and what it logs and shows is printed. Run: mvn -q test -Dtest=Launch
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {
    @Test
    public void start() throws ClassNotFoundException {
        ShadowLog.stream = System.out;
        Context app = RuntimeEnvironment.getApplication();
        // getLaunchIntentForPackage returns null when the manifest declares no launcher activity,
        // and the next line then throws.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        System.out.println("Launching " + intent.getComponent().getClassName());
        // asSubclass throws ClassCastException if the named class does not extend Activity.
        Class<? extends Activity> activityClass =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // Passing the launch intent gives the activity the same intent a launcher would send;
        // setup runs it through create, start, post-create, resume and visible.
        Activity activity = Robolectric.buildActivity(activityClass, intent).setup().get();

        ViewGroup content = activity.findViewById(android.R.id.content);
        System.out.println("Started " + activity.getLocalClassName() + ", content: " + content.getChildAt(0)
                + ", focused: " + content.getChildAt(0).isFocused());
        // The cast fails if the latest dialog is a Dialog of another kind.
        ShadowAlertDialog dialog = shadowOf((AlertDialog) ShadowDialog.getLatestDialog());
        System.out.println("Dialog shown: " + dialog.getTitle() + dialog.getMessage());
    }
}
