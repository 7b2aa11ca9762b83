package app.ui.dialog;

import android.content.Context;
import android.widget.FrameLayout;

import app.toolbar.widget.IdentifyScrollView;

/**
 * A scroll view that fills its parent.
 */
public class FullWidthContainer extends IdentifyScrollView
{
	/**
	 * The LayoutBuilder argument is not used.
	 */
	public FullWidthContainer(LayoutBuilder builder, Context context)
	{
		super(context);

		//Fill the parent in both directions.
		setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
	}
}
