/*
 * Builds vertical LinearLayout columns and a scrolling column from lists or arrays of views for
 * dialog content. buildCenteredColumn, wrapInColumn and createCenteredColumn tag their layout with
 * a localized string from the Localizer obtained at construction; createColumn and
 * createScrollColumn do not. wrapInColumn nests the items in a wrap-content centered column,
 * replaces the caller's list contents, and passes that single view to createCenteredColumn.
 * Construction stores the newest instance in a static field that getInstance returns.
 */
package app.ui.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.symevex.tools.applausemeter.R;

import app.toolbar.widget.IdentifyScrollView;
import app.util.DeviceUtils;

import java.util.List;

public class LayoutBuilder {

    /**
     * Supplies the tag string set on the built layouts.
     */
    public final Localizer store;

    /**
     * Fills the parent and places children by the given gravity, for example Gravity.CENTER. Null
     * entries in items are skipped.
     */
    public ViewGroup buildCenteredColumn(Context context, List<View> items, int gravity) {
        // Copying to an array first means the loop works on a snapshot of the list.
        View[] views = items.toArray(new View[0]);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setTag(store.getString(R.string.j42tag_DYNAMIC_COLOR_BYPASS));
        layout.setLayoutParams(layoutParams);
        layout.setGravity(gravity);
        for (View view : views) {
            if (view != null) {
                layout.addView(view);
            }
        }
        return layout;
    }

    /**
     * Mutates items, so that after the call the list holds only the new inner column. The result
     * is a match-parent centered column that holds that wrap-content centered column.
     */
    public ViewGroup wrapInColumn(Context context, List<View> items) {
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setTag(store.getString(R.string.j42tag_DYNAMIC_COLOR_BYPASS));
        layout.setLayoutParams(layoutParams);
        layout.setGravity(Gravity.CENTER);

        for (View item : items) {
            layout.addView(item);
        }
        // Clearing happens after the views are added, so the inner layout already holds every
        // item.
        items.clear();
        items.add(layout);
        return createCenteredColumn(context, items.toArray(new View[0]));
    }

    public LayoutBuilder() {
        DeviceUtils.dpToPx(48);
        // Every construction overwrites instance, including builders created directly rather than
        // through getInstance.
        instance = this;
        this.store = Localizer.getInstance();
    }


/**
 * The context argument is not used; a new builder is created only when no instance has been stored
 * yet.
 */
@Deprecated
public static LayoutBuilder getInstance(Context context) {
        if (instance == null) {
        return new LayoutBuilder();
        } else {
        return instance;
        }
        }

        public static LayoutBuilder instance;

        /**
         * Wraps the elements, in order, in a vertical LinearLayout inside an IdentifyScrollView so
         * that a tall column scrolls. The ScrollView is returned, not the inner layout.
         */
        public ViewGroup createScrollColumn(Context context, View... elements) {
        // Create a ScrollView
        final ScrollView scrollView = new IdentifyScrollView(context);

        // Create a LinearLayout to hold the content
        final LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.VERTICAL);

        // Add elements to the LinearLayout
        for (View element : elements) {
        linearLayout.addView(element);
        }

        // Add the LinearLayout to the ScrollView
        scrollView.addView(linearLayout);

        // Return the ScrollView
        return scrollView;
        }

        public ViewGroup createCenteredColumn(Context context, View... elements) {
        // Create an outer LinearLayout that fills its parent
        final LinearLayout outerLayout = new LinearLayout(context);
        outerLayout.setOrientation(LinearLayout.VERTICAL);
        outerLayout.setTag(store.getString(R.string.j42tag_DYNAMIC_COLOR_BYPASS));

        // Set layout parameters to match_parent
        ViewGroup.LayoutParams outerLayoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, // Width: match_parent
                ViewGroup.LayoutParams.MATCH_PARENT // Height: match_parent
        );
        outerLayout.setLayoutParams(outerLayoutParams);

        // Center the content inside the outer LinearLayout
        outerLayout.setGravity(Gravity.CENTER);

        // Add the elements to the outer LinearLayout
        for (View element : elements) {
        // Unlike createColumn and buildCenteredColumn, elements are added here without a null
        // check.
        outerLayout.addView(element);
        }

        // Return the outer LinearLayout (which fills its parent)
        return outerLayout;
        }

        /**
         * Builds a plain vertical column with default layout params and no tag, skipping null
         * elements.
         */
        public ViewGroup createColumn(Context context, View... elements) {
        // Create an outer LinearLayout
        LinearLayout outerLayout = new LinearLayout(context);
        outerLayout.setOrientation(LinearLayout.VERTICAL);

        // Add the non-null elements to the outer LinearLayout
        for (View element : elements) {
        if (element != null) {
        outerLayout.addView(element);
        }
        }

        // Return the outer LinearLayout
        return outerLayout;
        }


}
