package com.symevex.android42.utility;

import android.view.View;

import app.analytics.AnalyticsHelper;

public class AnimationRunnable implements Runnable{
    public final FullScreenRunnable outer;
    public AnimationRunnable(FullScreenRunnable runnable){
        this.outer=runnable;
    }
    /**
     * Passes no views to toggleFullScreen. When enabling, each non-null source view is tracked and
     * then set to GONE. When disabling, the tracking fades each view in and makes it visible
     * again. The callback runs last in both branches.
     */
    @Override public void run(){
        if(outer.enabled){
            J42Utility_FullScreen.toggleFullScreen(outer.activity,outer.type, true,outer.dispatcher,new View[0]);
            if(outer.views != null)
                for(View slide : outer.views)
                    if(slide != null){
                        AnalyticsHelper.fadeOutAfter(outer.activity,0,1000,slide,null);
                        slide.setVisibility(View.GONE);
                    }
        }else{
            J42Utility_FullScreen.toggleFullScreen(outer.activity,outer.type, false,outer.dispatcher,new View[0]);
            if(outer.views != null)
                for(View slide : outer.views)
                    if(slide != null){
                        AnalyticsHelper.fadeInAfter(outer.activity,0,1000,slide,null);
                    }
        }
        if(outer.callback != null)
            outer.callback.run();
    }
}
