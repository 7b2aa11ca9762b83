/*
 * Scrolls a ScrollView through the height of its first child in 100 steps posted 30 ms apart,
 * about three seconds in all.
 */
package app.ui.dialog;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.ScrollView;

import app.util.MathUtils;
import app.util.TaskUtil;

import java.util.Random;

public class ScrollAnimator implements Runnable
{
	public final Activity activity;
	public final ViewGroup container;

	public ScrollAnimator(DialogBuilder builder, final ViewGroup container, Activity activity)
	{
		this.container = container;
		this.activity = activity;
	}

	@Override
	public void run()
	{
		int duration = (int) 3000.0f;
		int sleeptime = (int) 30.0f;
		int count = duration / sleeptime;
		// Integer division: a 2350 px child gives 23 px steps, leaving 50 px unscrolled, while a
		// child under 100 px tall, or not yet laid out, gives steps of 0.
		final int scrollStep = container.getChildAt(0).getHeight() / count;

		for(int xx = 0; xx != count; xx++)
		{
			TaskUtil.runWithViewsHidden(activity, 0, new Runnable()
			{
				@Override
				public void run()
				{
					((ScrollView)container).scrollBy(0, scrollStep);
				}
			});

			//Pause between scroll steps.
			Random random = MathUtils.random;
			try
			{
				// Sleeps on whichever thread runs this Runnable between posts; an interrupt is
				// ignored and the loop continues.
				Thread.sleep(sleeptime);
			}
			catch(Exception ignore)
			{
				;
			}
		}
	}
}
