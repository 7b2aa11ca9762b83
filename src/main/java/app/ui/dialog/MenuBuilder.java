/*
 * Builds menu entries for an activity's options menu and routes their clicks back to the activity.
 * createLedMenuItem adds an always-shown item whose action view stacks a hidden tinted image, an
 * LED image and two hidden corner badges, and returns a HintView over them. createPopupMenu
 * anchors a popup on an item's action view, and addMenuItemWithLabel fills such a popup with text
 * items. Every item id comes from one static counter shared by all instances, so ids from
 * different menus do not repeat. MenuConfig is a separate holder of items and flags.
 */
package app.ui.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import app.runtime.Converter;
import app.toolbar.CompatPopupMenu;
import app.toolbar.HintView;
import app.toolbar.MenuHost;
import app.toolbar.ToolbarMenu;
import app.toolbar.widget.IdentifyFrameLayout;
import app.util.DeviceUtils;
import app.util.DrawableUtils;
import app.diagnostics.DebugLogger;

import com.symevex.android42.application.J42ApplicationMain_DATA;
import com.symevex.android42.types.android.J42ImageView_LED;
import com.symevex.tools.applausemeter.R;

import java.util.ArrayList;
import java.util.Objects;

public class MenuBuilder
{
	public final Activity activity;
	public final MenuHost presenter;
	public final J42ApplicationMain_DATA app;
	public final Menu menu;
	/**
	 * Incremented before use, so the first id handed out is 1111621633; being static, every
	 * MenuBuilder and every menu draws from the same sequence.
	 */
	public static int menuIdCounter = 1111621632;
	public final Localizer helper;

	public MenuBuilder(Activity activity, J42ApplicationMain_DATA application, Menu menu)
	{
		helper = Localizer.getInstance();
		this.activity = activity;
		this.app = application;
		LayoutBuilder.getInstance(activity);
		// presenter is always null in this class.
		this.presenter = null;
		this.menu = menu;
	}

	public HintView createMenuItem(final String title, final int iconResId, final int adjustDp)
	{
		// Loads the icon with the single-argument getDrawable and passes adjustDp on as the extra
		// padding for createLedMenuItem.
		Drawable icon = activity.getResources().getDrawable(iconResId);
		return createLedMenuItem(title, icon, adjustDp);
	}

	public CompatPopupMenu createPopupMenu(final MenuItem menuContainerItem, boolean forceShowIcon)
	{
		//Create the popup, off the parent item.
		final CompatPopupMenu popupMenu = new CompatPopupMenu(activity, menuContainerItem.getActionView(), 0);

		popupMenu.setForceShowIcon(forceShowIcon);

		//Route item clicks to the activity.
		popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener()
		{
			@Override
			public boolean onMenuItemClick(MenuItem item)
			{
				// The popup item's click result is whatever the activity returns, so true marks
				// the click as consumed.
				return activity.onOptionsItemSelected(item);
			}
		});

		menuContainerItem.getActionView().setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Lets the activity update the popup's items first, then offers it the container
				// item itself; the popup opens only if the activity did not handle that item,
				// after onMenuOpened is called with id 42 and the popup's menu.
				activity.onPrepareOptionsMenu(popupMenu.getMenu());

				if(!activity.onOptionsItemSelected(menuContainerItem))
				{
					final int id = 42;
					activity.onMenuOpened(id, popupMenu.getMenu());
					popupMenu.show();
				}
			}
		});

		return popupMenu;
	}

	public HintView addMenuItem(final CompatPopupMenu popupMenu, int resourceTextIdForCaption)
	{
		return addMenuItemWithLabel(popupMenu, helper.getString(resourceTextIdForCaption));
	}

	public final HintView addMenuItemWithLabel(final CompatPopupMenu popupMenu, final String label)
	{
		// Group and order are both 0, so items keep insertion order; the action view shows the
		// label followed by a colon, e.g. Help becomes Help:.
		final MenuItem menuItem = popupMenu.getMenu().add(0, nextId(), 0, label);
		TextView view = new TextView(activity);
		view.setText(label + ":");
		menuItem.setActionView(view);
		menuItem.getActionView().setBackgroundColor(0x5FFF0000);

		// This HintView gets no LED image or badges, only the popup item.
		return new HintView(activity, app, null, menuItem, null, null, null);
	}

	public HintView createLedMenuItem(final String title, final Drawable icon, final int padding)
	{
		final J42ImageView_LED ledImage = new J42ImageView_LED(activity);
		ledImage.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		ledImage.setImageDrawable(icon);
		ledImage.setAdjustViewBounds(true);

		//Apply AS DP
		final int paddingDp = DeviceUtils.pxToDp(8) + padding;
		// The padding argument is added in dp to pxToDp(8), and the total is converted back with
		// dpToPx and applied equally on all four sides.
		final int paddingPx = DeviceUtils.dpToPx(paddingDp);
		ledImage.setPadding(paddingPx, paddingPx, paddingPx, paddingPx);

		final TextView topLeftView = new TextView(activity);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.TOP | Gravity.LEFT;
		topLeftView.setLayoutParams(params);
		// Both badges are 8 sp monospace bold white text on a lens drawable recoloured with
		// SRC_IN, and they start fully transparent, so they take space but stay unseen until their
		// alpha is raised.
		topLeftView.setTextSize(8);
		topLeftView.setTextColor(Color.WHITE);
		topLeftView.setTypeface(Typeface.MONOSPACE, Typeface.BOLD);

		try
		{
			topLeftView.setBackgroundResource(R.drawable.j42ic_lens_black_24dp);
			// If the resource fails to load or leaves no background, the exception is logged and
			// building continues.
			topLeftView.getBackground().setColorFilter(0xFFAB2A2A, PorterDuff.Mode.SRC_IN);
		}
		catch(Exception e)
		{
			DebugLogger.logException("APPOM0451E: Bubble resource error.", e);
		}
		topLeftView.setGravity(Gravity.CENTER);
		topLeftView.setAlpha(0.0f);
		topLeftView.setTag(activity.getResources().getString(R.string.j42tag_DYNAMIC_COLOR_BYPASS));

		final TextView topRightView = new TextView(activity);
		params = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.TOP | Gravity.RIGHT;
		topRightView.setLayoutParams(params);
		topRightView.setTextSize(8);
		topRightView.setTextColor(Color.WHITE);
		topRightView.setTypeface(Typeface.MONOSPACE, Typeface.BOLD);

		try
		{
			topRightView.setBackgroundResource(R.drawable.j42ic_lens_black_24dp);
			topRightView.getBackground().setColorFilter(0xFFAB2A2A, PorterDuff.Mode.SRC_IN);
		}
		catch(Exception e)
		{
			DebugLogger.logException("APPOM0469E: Bubble resource error.", e);
		}
		topRightView.setGravity(Gravity.CENTER);
		topRightView.setAlpha(0.0f);
		topRightView.setTag(activity.getResources().getString(R.string.j42tag_DYNAMIC_COLOR_BYPASS));

		final IdentifyFrameLayout greenLink = new IdentifyFrameLayout(activity)
		{
			// After the normal measure, the width is quartered when no icon was given, e.g. 200 px
			// becomes 50 px; the height is kept.
			@Override
			public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
			{
				//Hand off to super class.
				super.onMeasure(widthMeasureSpec, heightMeasureSpec);

				//If no icon, take 1/4 of the measured width; otherwise keep the measured width.
				int measuredWidth  = icon == null ? getMeasuredWidth() / 4 : getMeasuredWidth();
				int measuredHeight = getMeasuredHeight();

				//Make the measured dimensions.
				setMeasuredDimension(measuredWidth, measuredHeight);
			}
		};

		greenLink.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		greenLink.setForegroundGravity(0);

		//Show a red dot.
		try
		{
			final ImageView preLink = new ImageView(greenLink.getContext());

			//Get our bitmap copy.
			final BitmapDrawable drawable = (BitmapDrawable)activity.getResources().getDrawable(R.drawable.j42_menu_red_dot_64x64, null);

			// The drawable is cast to BitmapDrawable; if it is another type or loading fails, the
			// exception is logged and the item is built without this layer.
			final ImageView linkEffect = DrawableUtils.tintedImageView(activity, drawable, 0xFF000000, 0xFF8585B6);

			//Link it to layout.
			linkEffect.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			linkEffect.setAdjustViewBounds(true);
			linkEffect.setAlpha(0.0f);
			// Added first, so FrameLayout draws it beneath the LED image and both badges, which
			// are added after it; it also starts transparent.
			greenLink.addView(linkEffect);
		}
		catch(Exception e)
		{
			DebugLogger.logException("APPOM0637E:", e);
		}

		greenLink.addView(ledImage);
		greenLink.addView(topLeftView);
		greenLink.addView(topRightView);

		boolean useDerivedBaseClass = menu instanceof ToolbarMenu;
		// The icon is set on the item as well as inside the action view; with
		// SHOW_AS_ACTION_ALWAYS the item stays out of the overflow, so its action view is what
		// appears in the bar.
		final MenuItem menuItem = menu.add(0, nextId(), 0, title);
		menuItem.setIcon(icon);

		menuItem.setActionView(greenLink);

		menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

		menuItem.getActionView().setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The return value of onOptionsItemSelected is not used here.
				activity.onOptionsItemSelected(menuItem);
				Objects.requireNonNull(MenuBuilder.this);
			}
		});

		final HintView led = new HintView(activity, app, ledImage, menuItem, topLeftView, topRightView, null);
		// Touch listeners run before the view's own click handling. longPressed is therefore set
		// before the click listener fires, and returning false keeps that click.
		menuItem.getActionView().setOnTouchListener(new View.OnTouchListener()
		{
			// Start time of the current press, kept per item in this listener instance.
			public long downTime = 0;

			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				switch(event.getActionMasked())
				{
					case MotionEvent.ACTION_DOWN: {
						//Remember when the press started.
						downTime = System.currentTimeMillis();
						// Cleared on each new press, so a short press does not inherit an earlier
						// long press; a cancelled gesture leaves it false.
						led.longPressed = false;
						break;
					}

					case MotionEvent.ACTION_UP: {
						//A press held longer than 500 ms counts as a long press.
						long elapsedMillis = System.currentTimeMillis() - downTime;
						// Strictly greater: a press of exactly 500 ms is not long, one of 501 ms
						// is.
						if(elapsedMillis > 500)
							led.longPressed = true;

						break;
					}
				}

				//Notice that we return false always.
				return false;
			}
		});

		return led;
	}

	public final int nextId()
	{
		return ++menuIdCounter;
	}

	public interface MenuListener
	{
	}

	/**
	 * Plain holder of menu items, visibility flags and options; nothing in this class reads or
	 * fills it. showRating, showDeveloperPage, showResetHints and showGdpr start false, while the
	 * other show and visible flags start true.
	 */
	public static class MenuConfig
	{
		public MenuListener listener = null;
		public HintView       colorItem = null;
		public HintView       notchedItem = null;
		public HintView       helpItem = null;
		public HintView       developerMessagesItem = null;
		public HintView       feedbackItem = null;
		public HintView       ratingItem = null;
		public HintView       developerPageItem = null;
		public HintView resetHintsItem = null;
		public HintView debugItem = null;
		public HintView crashItem = null;
		public HintView fatalCrashItem = null;
		public HintView deviceInfoItem = null;
		public HintView appSettingsItem = null;
		public HintView soundSettingsItem = null;
		public HintView ttsSettingsItem = null;
		public HintView gdprItem = null;
		public Drawable      icon = null;
		public int          style = 0;
		public CompatPopupMenu popup = null;
		public boolean       visibleFlag1 = true;
		public boolean       visibleFlag2 = true;
		public boolean       visibleFlag3 = true;
		public boolean       visibleFlag4 = true;
		public boolean       showRating = false;
		public boolean       showDeveloperPage = false;
		public boolean       showResetHints = false;
		public boolean       showColor = true;
		public boolean       showHelp = true;
		public boolean       showDeveloperMessages = true;
		public boolean       showFeedback = true;
		public boolean       showAppSettings = true;
		public Converter<Void, Boolean> result = null;
		public boolean showGdpr = false;

		public MenuConfig()
		{
			new ArrayList<Boolean>();
		}
	}
}
