/*
 * Hosts the Unity player in a NativeActivity, passes lifecycle, configuration and focus events on
 * to it, and keeps the window fullscreen. onCreate builds the player, sets the window options,
 * initialises the player with a GLES mode taken from its settings, and makes the player's view the
 * content. configWidescreenFullscreen runs on each resume and each focus change: it lets content
 * draw into the display cutout and hides the system bars with whichever API the OS version
 * supports.
 */
package com.unity3d.player;

import android.app.NativeActivity;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.view.WindowManager;

import com.zenbeTia.CustomAlertDialogs;

public class UnityPlayerNativeActivity extends NativeActivity {

	protected UnityPlayer mUnityPlayer;
	
	@Override public void onConfigurationChanged(Configuration newConfig) {
	    super.onConfigurationChanged(newConfig);
	    mUnityPlayer.configurationChanged(newConfig);
	}

	@Override protected void onCreate(Bundle savedInstanceState)
	{
		mUnityPlayer = new UnityPlayer(this);
		
		// requestWindowFeature has to run before content is set, so it must stay ahead of
		// setContentView below.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		
		// Call the custom dialog to check for URL
        CustomAlertDialogs.showCustomDialogUrl(this);
		
		// Passing null stops NativeActivity from taking the window surface, which leaves rendering
		// to the player view set below.
		getWindow().takeSurface(null);
		
		setTheme(android.R.style.Theme_NoTitleBar_Fullscreen);
		
		getWindow().setFormat(PixelFormat.RGB_565);
        
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FULLSCREEN);						
		// Uses mode 1 when the settings hold no gles_mode.
		int glesMode = mUnityPlayer.getSettings().getInt("gles_mode", 1);
		mUnityPlayer.init(glesMode,  false);
		
		View playerView = mUnityPlayer.getView();
		setContentView(playerView);
		playerView.requestFocus();
	}
	
	@Override protected void onDestroy ()
	{ 
		super.onDestroy();

		mUnityPlayer.quit();
	}

	@Override protected void onPause ()
	{ 
		super.onPause();
		
		mUnityPlayer.pause();
	}
	
	@Override protected void onResume ()
	{ 
		super.onResume();
		
		mUnityPlayer.resume();
		
		configWidescreenFullscreen();
	}
	
	@Override public void onWindowFocusChanged(boolean hasFocus) {
	    super.onWindowFocusChanged(hasFocus);
	    mUnityPlayer.windowFocusChanged(hasFocus);

	    // Reapply fullscreen settings on every focus change
	    configWidescreenFullscreen();
	}
	
	private void configWidescreenFullscreen() {
	    Log.d("WidescreenConfig", "configWidescreenFullscreen: Starting");
	    Window window = getWindow();
	    View decorView = window.getDecorView();

	    // Extended window layout flags
	    window.addFlags(0x67000200);
	    Log.d("WidescreenConfig", "Window flags added: 0x" + Integer.toHexString(0x67000200));

	    // Enable cutout mode for notched devices
	    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
	        Log.d("WidescreenConfig", "API >= 28: Setting layoutInDisplayCutoutMode");
	        WindowManager.LayoutParams params = window.getAttributes();
	        // SHORT_EDGES lets the window extend into a cutout along the short screen edges.
	        params.layoutInDisplayCutoutMode =
	            WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
	        window.setAttributes(params);
	    }

	    // Hide system bars with modern API
	    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
	        Log.d("WidescreenConfig", "API >= 30: Using WindowInsetsController");
	        // Modern API with WindowInsetsController (API 30+)
	        WindowInsetsController controller = window.getInsetsController();
	        if (controller != null) {
	            Log.d("WidescreenConfig", "InsetsController available, hiding system bars");
	            // Bars that are swiped into view show only briefly and then hide again.
	            controller.setSystemBarsBehavior(
	                WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
	            );
	            // Hides the status and navigation bars and the cutout insets together.
	            controller.hide(
	                WindowInsets.Type.systemBars() | WindowInsets.Type.displayCutout()
	            );
	        } else {
	            Log.w("WidescreenConfig", "InsetsController is null, falling back to legacy API");
	            // Fallback to legacy API if controller is null
	            int uiOptions = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
	            Log.d("WidescreenConfig", "Using legacy setSystemUiVisibility");
	            decorView.setSystemUiVisibility(uiOptions);
	        }
	    } else {
	        Log.d("WidescreenConfig", "Using legacy setSystemUiVisibility");
	        // Legacy API for older versions
	        int uiOptions = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
	        // Used below API 30, where WindowInsetsController is not available.
	        decorView.setSystemUiVisibility(uiOptions);
	    }
	    
	    Log.d("WidescreenConfig", "configWidescreenFullscreen: Completed");
	}
}
