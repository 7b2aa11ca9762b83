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
	 * The LayoutBuilder argument is not used. -1 is MATCH_PARENT for both width and height.
	 */
	public FullWidthContainer(LayoutBuilder builder, Context context)
	{
		super(context);

		//Fill the parent in both directions.
		setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
	}
}
