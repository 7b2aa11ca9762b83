/*
 * Sets the color and glow styling of a ManagedLayout's progress state, then loops, sampling CPU
 * time across 1.2-second sleeps. Each sample's CPU percentage, scaled to 0..1, goes into a sliding
 * average, and that average is shown as progress. The loop continues while the activity is not
 * destroyed and condition.convert(null) is true. Because it sleeps in a loop, it blocks the thread
 * it runs on.
 */
package app.ui.dialog;

import android.app.Activity;

import java.util.Random;

import app.analytics.AnalyticsHelper;
import app.runtime.Converter;
import app.toolbar.ManagedLayout;
import app.util.DeviceUtils;
import app.util.MathUtils;
import util.stats.Accumulator;
import util.stats.SlidingAverage;

public class MeterAnimator implements Runnable
{
    //region Constants
    //endregion Constants

    //region Members
    public final ManagedLayout host;
    public final Activity activity;
    /**
     * Its convert(null) result is cast to Boolean; a non-Boolean result throws ClassCastException,
     * and a null result throws NullPointerException.
     */
    public final Converter condition;
    /**
     * Must be a SlidingAverage, since run casts it.
     */
    public final Accumulator meter;
    //endregion Members

    //region Construction
    public MeterAnimator( final AppHolder app, final ManagedLayout host,
            final Activity activity, final Converter condition, final Accumulator meter )
    {
        this.host = host;
        this.activity = activity;
        this.condition = condition;
        this.meter = meter;
    }
    //endregion Construction

    //region Support
    @Override public void run()
    {
        // Initialize toggle color
        host.getManager().state.progressColor = 0xff3aefd8;
        // Refreshes the view after the color change; it is refreshed again once the glow fields
        // are set.
        AnalyticsHelper.refreshView(activity, host.getManager().state.view );
        host.getManager().state.glowRadius = 0.05f;
        host.getManager().state.glowSpread = 0.37f;
        host.getManager().state.glowScale = 0.9f;
        host.getManager().state.glowInset = 0.25f;
        AnalyticsHelper.refreshView(activity, host.getManager().state.view );

        while ( !activity.isDestroyed()
                && (boolean)condition.convert( null ) )
        {
            DeviceUtils.CpuSample sample1;
            sample1 = DeviceUtils.sampleCpuTime();
            Random random = MathUtils.random;
            try
            {
                // Interruption is swallowed, so the loop ends only through the condition or the
                // destroyed activity.
                Thread.sleep( 1200 );
            }
            catch ( Exception ignored )
            {
            }
            DeviceUtils.CpuSample sample2 = DeviceUtils.sampleCpuTime();
            // For example, 45.0 percent busy becomes 0.45 after dividing by 1e2.
            double cpuPercent = sample2.percentSince( sample1 );
            ((SlidingAverage)meter).add( cpuPercent / 1e2 );
            float meterVal = (float)((SlidingAverage)meter).average;
            // Negative averages are clamped to 0; values above 1 pass through unchanged.
            host.getManager().setProgress( activity,  (meterVal < 0) ? 0 : meterVal );
        }
    }
    //endregion Support
}
