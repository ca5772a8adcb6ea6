package com.nordanix.android.admarvel;

/**
 * Keeps a reference to the GluAdMarvel instance it was created for.
 */
class GluAdMarvelRunnable3 implements Runnable
{
    final GluAdMarvel outer;
    
    GluAdMarvelRunnable3(GluAdMarvel outer){
       this.outer = outer;
    }
    
    @Override
    public void run() 
    {
        outer.prefetchBanner();
    }
}
