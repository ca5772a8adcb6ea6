package com.nordanix.android.admarvel;

/**
 * Keeps a reference to the GluAdMarvel instance it was created for.
 */
class GluAdMarvelRunnable2 implements Runnable
{
    final GluAdMarvel outer;
    
    GluAdMarvelRunnable2(GluAdMarvel outer){
       this.outer = outer;
    }
    
    @Override
    public void run() 
    {
        outer.updateBannerState();
    }
}
