/*
 * Configures the base splash activity: text hidden, a 2000 ms delay, translation animation only,
 * no logo, and ActivityMain as the launch target.
 */
package com.symevex.tools.applausemeter;

import android.graphics.drawable.Drawable;
import android.os.Bundle;

import app.activity.base.BaseSplashActivity;

public class MainLauncher
extends BaseSplashActivity
{
	public MainLauncher() {
		super();
		
		mShowText = false;
		mSplashDelayMillis = 2000;
		mAnimateTranslation = true;
		mAnimateScale = false;
		mAnimateFade = false;
	}
	
    @Override
    public void runBeforeLaunch(Runnable afterDelay) {
    	// Both hooks run the given Runnable at once on the calling thread, adding no work of their
    	// own.
    	afterDelay.run();
    }

    @Override
    public void runAfterDelay(Runnable runnable) {
        runnable.run();
    }
    
    @Override
    public Class<?> getTargetClass() {
    	return ActivityMain.class;
    }

    @Override
    public Drawable getLogoDrawable() {
        return null;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }
    
    @Override
    public void onDestroy() {
    	super.onDestroy();
    }
	
}
