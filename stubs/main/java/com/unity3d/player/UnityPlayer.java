/*
 * Stand-in for the Unity engine's player, which is not part of this project: a plain FrameLayout
 * with just the members that UnityPlayerNativeActivity calls. Each call logs one line, so a run
 * shows what the activity handed to the player. It renders nothing.
 */
package com.unity3d.player;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

public class UnityPlayer extends FrameLayout {
    private static final String TAG = "UnityPlayer";

    public UnityPlayer(Activity activity) {
        super(activity);
        setFocusable(true);
        Log.d(TAG, "created for " + activity.getClass().getName());
    }

    /** The player's settings: an app preferences file. */
    public SharedPreferences getSettings() {
        return getContext().getSharedPreferences(getContext().getPackageName() + ".player", Context.MODE_PRIVATE);
    }

    public void init(int glesMode, boolean trueColor) {
        Log.d(TAG, "init(" + glesMode + ", " + trueColor + ")");
    }

    public View getView() {
        return this;
    }

    public void configurationChanged(Configuration newConfig) {
        Log.d(TAG, "configurationChanged(" + newConfig + ")");
    }

    public void windowFocusChanged(boolean hasFocus) {
        Log.d(TAG, "windowFocusChanged(" + hasFocus + ")");
    }

    public void pause() {
        Log.d(TAG, "pause");
    }

    public void resume() {
        Log.d(TAG, "resume");
    }

    public void quit() {
        Log.d(TAG, "quit");
    }
}
