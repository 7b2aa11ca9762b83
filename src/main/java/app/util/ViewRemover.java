/*
 * A visitor whose clearChildren removes every child of a ViewGroup and leaves other views
 * unchanged. The argument is cast to View.
 */
package app.util;

import android.view.View;
import android.view.ViewGroup;

public class ViewRemover implements ViewUtil.ViewVisitor<View> {
    public void clearChildren(Object viewContext) {
        View view = (View)viewContext;
        if (view instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) view;
            parent.removeAllViews();
        }
    }
}
