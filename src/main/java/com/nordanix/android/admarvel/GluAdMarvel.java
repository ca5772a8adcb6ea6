/*
 * Shows one AdMarvel banner in an overlay layout placed over the activity's content, and fetches
 * and refreshes it on timers that the caller drives. The constructor stores the banner IDs and a
 * device-id target, then blocks until the UI thread has built the view and layout in
 * createAdMarvelView. The game calls showAd or hideAd to set the placement it wants, and calls
 * tick with elapsed time; when the countdown expires, a new ad is requested on the UI thread. The
 * listener callbacks set the load state and the next countdown, and updateBannerState shows the
 * layout only when a show was requested and an ad is loaded. All state is static, so every
 * instance shares one view, one layout and one timer.
 */
package com.nordanix.android.admarvel;

import android.app.Activity;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.admarvel.android.ads.AdMarvelView;
import com.admarvel.android.ads.Utils;

import java.lang.reflect.Field;
import java.util.HashMap;

public class GluAdMarvel implements AdMarvelView.AdMarvelViewListener 
{
	public static final int MINIMUM_REASONABLE_QXGA_DIMENSION = 1280;  
	/**
	 * Compared against the shorter screen side in createAdMarvelView: at 600 px or more, the large
	 * banner ID is used.
	 */
	public static final int MINIMUM_REASONABLE_DVGA_DIMENSION = 600;   
	public static final int MINIMUM_REASONABLE_WVGA_DIMENSION = 480; 
                       
    private static final String TAG = "GluAdMarvel";              
	private static final String ADMARVEL_PARTNER_ID = "YOUR_ADMARVEL_PARTNER_ID";
    //Don't make any changes below
    private static final int ADMARVEL_POSITION_TOPLEFT = 0;
    /**
     * With TOPLEFT as 0, these codes run row by row over a 3x3 grid, so pos / 3 is the row and pos
     * % 3 the column; 9 fills the screen instead.
     */
    private static final int ADMARVEL_POSITION_TOP = 1;
    private static final int ADMARVEL_POSITION_TOPRIGHT = 2;
    private static final int ADMARVEL_POSITION_MIDDLELEFT = 3;
    private static final int ADMARVEL_POSITION_MIDDLE = 4;
    private static final int ADMARVEL_POSITION_MIDDLERIGHT = 5;
    private static final int ADMARVEL_POSITION_BOTTOMLEFT = 6;
    private static final int ADMARVEL_POSITION_BOTTOM = 7;
    private static final int ADMARVEL_POSITION_BOTTOMRIGHT = 8;
    private static final int ADMARVEL_POSITION_FULLSCREEN = 9;
    
    /**
     * UNKNOWN marks a request in flight, which tick ignores. WAIT_REFRESH is the constructor's
     * starting state, so the first tick can start a fetch. LOADED and FAILED are set by the
     * listener callbacks.
     */
    private static final int ADMARVEL_STATE_UNKNOWN = 0;
    private static final int ADMARVEL_STATE_LOADED = 1;
    private static final int ADMARVEL_STATE_FAILED = 2;
    private static final int ADMARVEL_STATE_WAIT_REFRESH = 3;
  
    /**
     * Milliseconds until the next request: 15 s after a load while the banner is wanted, 30 s
     * after a load while it is not, and 15 s after a failure.
     */
    private static final int ADMARVEL_REFRESH_TIMER_FREQ = 15 * 1000;
    private static final int ADMARVEL_REFRESH_TIMER_RARE = 30 * 1000;
    private static final int ADMARVEL_RETRY_TIMER = 15 * 1000;
    
    private static final int ADMARVEL_BACKGROUND_COLOR = 0x000000;
    private static final int ADMARVEL_TEXT_FONT_COLOR = 0x000000;
    private static final int ADMARVEL_TEXT_BACKGROUND_COLOR = 0x726d6d;
    private static final int ADMARVEL_TEXT_BORDER_COLOR = 0x000000;

    //--------------------------------------------------------------------------   
    
    private static boolean isInitialized;
    
    private static Activity m_activity;
    private static String m_smallBannerID;   
    private static String m_largeBannerID;   
    
    private static boolean m_showBanner;
    private static int m_bannerX;
    private static int m_bannerY; 
    private static int m_bannerPos; 
    private static int m_bannerState; 
    /**
     * Counts down by tick's timeMS; once it reaches zero or below, a new request is started.
     */
    private static int m_refreshTimer; 
    
    /**
     * Targeting pairs passed with every request; it holds IMEI_ID only when a device id was found,
     * and stays empty otherwise.
     */
    private static HashMap<String, String> m_targetParams;

    private static LinearLayout m_linearLayout;
    private static AdMarvelView m_view;
    
    private static boolean m_isTabletSize;
    
    private void prefetchBanner()
    {
        // Both IDs are the decimal strings of the constructor's int arguments.
        m_view.requestNewAd(m_targetParams, ADMARVEL_PARTNER_ID, m_isTabletSize ? m_largeBannerID : m_smallBannerID);
    }

    /**
     * Runs on the UI thread. It anchors the ad by setting the full-screen layout's gravity, then
     * shifts it by showAd's pixel offsets.
     */
    private void displayBanner()
    {
        LinearLayout.LayoutParams params;
        if (m_bannerPos == ADMARVEL_POSITION_FULLSCREEN)
        {
            params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            m_linearLayout.setGravity(Gravity.FILL);
        }
        else
        {
            // Rows TOP, MIDDLE, BOTTOM and columns LEFT, centre, RIGHT of the ADMARVEL_POSITION_* grid
            int[] rows = { Gravity.TOP, Gravity.CENTER_VERTICAL, Gravity.BOTTOM };
            int[] columns = { Gravity.LEFT, Gravity.CENTER_HORIZONTAL, Gravity.RIGHT };
            params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // pos must lie in 0..8 here. Example: pos 5 (MIDDLERIGHT) gives rows[1] | columns[2],
            // which is CENTER_VERTICAL | RIGHT.
            m_linearLayout.setGravity(rows[m_bannerPos / 3] | columns[m_bannerPos % 3]);
        }
        m_view.setLayoutParams(params);
        // Translation is applied after gravity, so offsets (0, 0) leave the ad exactly at the
        // chosen anchor.
        m_view.setTranslationX(m_bannerX);
        m_view.setTranslationY(m_bannerY);
        m_linearLayout.setVisibility(View.VISIBLE);
    }

    private void hideBanner()
    {
        m_linearLayout.setVisibility(View.GONE);
    }

    public boolean isVisible()
    {
        return m_linearLayout.getVisibility() == View.VISIBLE;
    }

    /**
     * If no ad has loaded yet, the banner stays hidden for now and appears when onReceiveAd calls
     * updateBannerState.
     */
    public void showAd(final int x, final int y, final int pos)
    {
        m_bannerX = x;
        m_bannerY = y;
        m_bannerPos = pos;
        m_showBanner = true;
        m_activity.runOnUiThread(new UpdateBannerStateRunnable(this));
    }

    public void hideAd()
    {
        m_showBanner = false;
        m_activity.runOnUiThread(new UpdateBannerStateRunnable(this));
    }

    private void updateBannerState()
    {                
        // A failed or outstanding request hides the banner even after showAd, and a loaded ad
        // stays hidden until showAd is called.
        if (m_showBanner && m_bannerState == ADMARVEL_STATE_LOADED)
            displayBanner();
        else
            hideBanner();
    }
    
    /**
     * Example: with the timer at 15000 and tick(16) on each frame, the 938th call takes it to -8
     * and starts a request.
     */
    public void tick(final int timeMS)
    {    
        // While a request is outstanding the countdown stops until a callback sets a new state, so
        // a second request is not issued.
        if (m_bannerState == ADMARVEL_STATE_UNKNOWN)
            return;
        m_refreshTimer -= timeMS;
        if (m_refreshTimer <= 0)
        {
            // Set before posting, so later ticks return early until the response arrives.
            m_bannerState = ADMARVEL_STATE_UNKNOWN;
            m_activity.runOnUiThread(new PrefetchBannerRunnable(this));
        }
    }
        
    //--------------------------------------------------------------------------   
    
    public GluAdMarvel(final Activity activity, final int smallBannerID, final int largeBannerID) throws InterruptedException
    {
        Log.d(TAG,"init");

        // Store parameters
        m_activity = activity;
        m_smallBannerID = Integer.toString(smallBannerID);
        m_largeBannerID = Integer.toString(largeBannerID);
        
        m_showBanner = false;
        m_bannerState = ADMARVEL_STATE_WAIT_REFRESH;
        // A negative start together with the WAIT_REFRESH state makes the very first tick request
        // an ad.
        m_refreshTimer = -100;

        m_targetParams = new HashMap<String, String>();
        String id = null;
        
        Log.d(TAG,"Trying to get unique device id...");
        TelephonyManager telephonyManager = (TelephonyManager)m_activity.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager != null)
        {
            id = telephonyManager.getDeviceId();
        }
         
        // Falls back to the build serial, read by reflection; any Throwable is swallowed and
        // leaves id null.
        if (id == null)
        {
            Log.d(TAG,"Trying to get hardware serial number...");
            try 
            {
                Class c = Class.forName("android.os.Build");
                Field f = c.getField("SERIAL");
                id = (String)f.get(null);
            }
            catch (Throwable t)
            {                           
            }
        }
        
        if (id != null)
        {
            Log.d(TAG, "Use following device id: " + id.toLowerCase());
            m_targetParams.put("IMEI_ID", id.toLowerCase());      
        }
        else
        {
            Log.d(TAG, "Couldn't get device id, IMEI_ID hasn't been assigned");
        }
                                                     
        m_bannerX = 0;
        m_bannerY = 0;
        m_bannerPos = ADMARVEL_POSITION_TOPLEFT;
               
        // isInitialized is read and written only under this instance's lock, which the UI-thread
        // runnable and the poll loop below both take.
        synchronized (this) 
        { 
            isInitialized = false;
        }        
                
        Runnable r = new Runnable() 
        {
            public void run() 
            {                          
                createAdMarvelView();
                synchronized (GluAdMarvel.this)
                {
                    isInitialized = true;
                }
            }
        };
        // When called on the UI thread, runOnUiThread runs r at once, so the loop below ends on
        // its first pass; otherwise this thread waits for the UI thread.
        m_activity.runOnUiThread(r);
                
        // Poll until initialization is flagged, restoring the interrupt status afterwards
        boolean interrupted = false;
        try
        {
            boolean finished = false;
            while (finished == false)
            {
                synchronized (this) 
                { 
                    if (isInitialized)
                    {
                        finished = true;
                    }
                }
                
                try 
                {
                    // An interrupt does not end the wait; polling continues until the view exists.
                    Thread.sleep(10);
                }
                catch (InterruptedException ex) 
                {
                    Log.d(TAG, "GluAdMarvel caught InterruptedException: " + ex.getMessage());
                    interrupted = true;
                }
            }
        }
        finally
        {
            if (interrupted)
                Thread.currentThread().interrupt();
        }
    }
    
    //--------------------------------------------------------------------------   
    
    public void createAdMarvelView()
    {
        DisplayMetrics metrics = m_activity.getResources().getDisplayMetrics();
        // Example: 720x1280 gives a minimum of 720, which picks the large ID; 480x800 gives 480,
        // which picks the small one.
        m_isTabletSize = Math.min(metrics.widthPixels, metrics.heightPixels) >= MINIMUM_REASONABLE_DVGA_DIMENSION;

        // The colors get an opaque alpha byte for Android
        m_view = new AdMarvelView(m_activity);
        m_view.setListener(this);
        m_view.setBackgroundColor(0xFF000000 | ADMARVEL_BACKGROUND_COLOR);
        m_view.setTextFontColor(0xFF000000 | ADMARVEL_TEXT_FONT_COLOR);
        m_view.setTextBackgroundColor(0xFF000000 | ADMARVEL_TEXT_BACKGROUND_COLOR);
        m_view.setTextBorderColor(0xFF000000 | ADMARVEL_TEXT_BORDER_COLOR);

        m_linearLayout = new LinearLayout(m_activity);
        // The ad view is the layout's only child, so the layout's gravity positions it. The layout
        // starts GONE and covers the whole content area on top of the existing views.
        m_linearLayout.addView(m_view);
        m_linearLayout.setVisibility(View.GONE);
        m_activity.addContentView(m_linearLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }
    
    @Override
    public void onClickAd(AdMarvelView view, String activity_name)
    {
        Log.d(TAG, "onClickAd: " + activity_name);
    }

    @Override
    public void onReceiveAd(AdMarvelView view)
    {
        Log.d(TAG, "onReceiveAd");
        m_bannerState = ADMARVEL_STATE_LOADED;
        // The next refresh comes sooner while the banner is on screen.
        m_refreshTimer = m_showBanner ? ADMARVEL_REFRESH_TIMER_FREQ : ADMARVEL_REFRESH_TIMER_RARE;
        updateBannerState();
    }

    @Override
    public void onClose()
    {
        Log.d(TAG, "onClose");
    }

    @Override
    public void onExpand()
    {
        Log.d(TAG, "onExpand");
    }

    @Override
    public void onFailedToReceiveAd(AdMarvelView view, int errCode, Utils.ErrorReason errReason)
    {
        Log.d(TAG, "onFailedToReceiveAd: " + errCode + " " + errReason);
        m_bannerState = ADMARVEL_STATE_FAILED;
        // After a failure, tick retries once this countdown runs out.
        m_refreshTimer = ADMARVEL_RETRY_TIMER;
        updateBannerState();
    }

    @Override
    public void onRequestAd(AdMarvelView view)
    {
        Log.d(TAG, "onRequestAd");
    }    

    /**
     * These static nested runnables hold the instance explicitly so that its private methods can
     * be called on the UI thread.
     */
    private static class UpdateBannerStateRunnable implements Runnable
    {
        final GluAdMarvel outer;
        
        UpdateBannerStateRunnable(GluAdMarvel outer){
           this.outer = outer;
        }
        
        @Override
        public void run() 
        {
            outer.updateBannerState();
        }
    }

    private static class PrefetchBannerRunnable implements Runnable
    {
        final GluAdMarvel outer;
        
        PrefetchBannerRunnable(GluAdMarvel outer){
           this.outer = outer;
        }
        
        @Override
        public void run() 
        {
            outer.prefetchBanner();
        }
    }
}
