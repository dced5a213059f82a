/*
 * Splash screen that shows the app version and starts a SplashThread given this activity. A touch
 * wakes any thread waiting on that thread object's monitor.
 */
package com.jalrotec.militarypaycalculatorfree;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;
import android.widget.TextView;

import util.VersionUtils;

public class Splash extends Activity {

    private Thread splashThread;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.splashscreen);
      
		String version = getString(R.string.aboutVersion) + VersionUtils.getVersionName(this);
		TextView versionLabel = findViewById(R.id.splashVersion);
		versionLabel.setText(version);
		
        splashThread = new SplashThread(this, this);
        splashThread.start();
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent evt)
    {
    	if(evt.getAction() == MotionEvent.ACTION_DOWN) 
    	{
            // notifyAll must be called while holding the object's monitor, or it throws
            // IllegalMonitorStateException.
            synchronized(splashThread){
                splashThread.notifyAll();
            }
    	}
        // Returning true consumes every touch event, including the ones that are not ACTION_DOWN.
        return true;
    }    
}
