package com.zenbeTia;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.widget.Toast;

import es.dmoral.toasty.Toasty;

/**
 * A class for custom alert dialogs
 */
public class CustomAlertDialogs {
    /**
     * The class holds only static methods; the package-private constructor keeps outside code from
     * creating it.
     */
    CustomAlertDialogs(){}
    /**
     * Show the custom dialog
     * @param activity Reference (context)
     */
    public static void showCustomDialog(Activity activity) {
        // 1. Retrieve SharedPreferences
        SharedPreferences sharedPreferences = activity.getSharedPreferences("cust_ad_prefs", Activity.MODE_PRIVATE);

        // 2. Increment the launch counter
        int launchCount = sharedPreferences.getInt("launch_count", 0);
        launchCount++;
        // apply() writes in the background; the in-memory launchCount drives the check below.
        sharedPreferences.edit().putInt("launch_count", launchCount).apply();

        // 3. Display an AlertDialog on the 1st launch and every 20th one after it
        if ((launchCount - 1) % 20 == 0) {
            new AlertDialog.Builder(activity)
                    .setTitle("Modded by Alex Sample 🤖")
                    .setMessage("\nThanks for using my mods\n\nMy Telegram channel: @samplechannel")
                    .setPositiveButton("OK", null)
                    .show();
        }

    }

    /**
     * Show the custom dialog with a button that opens the Telegram channel
     * @param activity Reference (context)
     */
    public static void showCustomDialogUrl(Activity activity){
        // 1. Retrieve SharedPreferences
        SharedPreferences sharedPreferences = activity.getSharedPreferences("cust_ad_prefs", Activity.MODE_PRIVATE);

        // 2. Increment the launch counter
        int launchCount = sharedPreferences.getInt("launch_count", 0);
        // Both methods share this prefs file and key, so calling both in one launch advances the
        // counter twice and shifts which launches show a dialog.
        launchCount++;
        sharedPreferences.edit().putInt("launch_count", launchCount).apply();

        // 3. Display an AlertDialog on the 1st launch and every 20th one after it
        if ((launchCount - 1) % 20 == 0) {
            new AlertDialog.Builder(activity)
                    .setTitle("Modded by Alex Sample 🤖")
                    .setMessage("\nThanks for using my mods\n\nMy Telegram channel: @samplechannel")
                    .setPositiveButton("OK", null)
                    .setNeutralButton("Telegram", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Without a connection, the view intent is not started and an error
                            // toast shows instead.
                            if (Utils.hasInternet()) {
                                Uri uri = Uri.parse("https://t.me/samplechannel");
                                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                activity.startActivity(intent);
                            } else {
                                Toasty.error(activity, "No internet connection!", Toast.LENGTH_SHORT, true).show();
                            }
                        }
                    })
                    .show();
        }
    }

}
