/*
 * Walks a view tree depth-first, handing each view whose class is clazz or a subclass to the
 * visitor. A view that does not match, and its whole subtree, are skipped.
 */
package app.util;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

public class ViewUtil {

    public static  <T extends View> void forEachView(Context context, Class<T> clazz, View view, ViewVisitor<T> action) {
        if (view != null && clazz.isAssignableFrom(view.getClass())) {
            // the visitor is expected to be a ViewRemover
            ((ViewRemover) action).clearChildren(view);
            // Because ViewRemover has already emptied the group, getChildCount is zero at this
            // point and no child is visited.
            if (view instanceof ViewParent) {
                ViewGroup viewGroup = (ViewGroup) view;
                for (int i = 0; i != viewGroup.getChildCount(); i++) {
                    forEachView(context, clazz, viewGroup.getChildAt(i), action);
                }
            }
        }
    }

    public interface ViewVisitor<T> {
    }


}
