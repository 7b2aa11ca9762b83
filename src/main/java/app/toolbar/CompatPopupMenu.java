/*
 * A PopupMenu whose icon-forcing call also works on older devices; failures there are logged
 * rather than thrown.
 */
package app.toolbar;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.widget.PopupMenu;

import app.diagnostics.DebugLogger;
import app.runtime.ThrottleException;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class CompatPopupMenu extends PopupMenu
{

    public CompatPopupMenu(Context context, View anchor, int gravity)
    {
        super(context, anchor, gravity);
    }

    /**
     * Sets whether or not the popup menu should have icons shown in the items.
     * Below API 29 the hidden popup helper is set through reflection.
     */
    @SuppressWarnings({"JavaReflectionMemberAccess", "WeakerAccess"})
    @Deprecated
    @Override
    public void setForceShowIcon( boolean forceShowIcon )
    {
        // Build.VERSION_CODES.Q is API 29.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
        {
            super.setForceShowIcon(forceShowIcon);
        }
        else
        {
            try
            {
                // Looks up the private mPopup field by name; if none matches, the loop ends and
                // nothing changes.
                for (Field f : PopupMenu.class.getDeclaredFields())
                {
                    if ("mPopup".equals(f.getName()))
                    {
                        f.setAccessible(true);
                        Object popupHelper = f.get(this);
                        // The helper's runtime class is used so getMethod finds its public
                        // setForceShowIcon(boolean).
                        Class<?> helperClass = Class.forName(popupHelper.getClass().getName());
                        Method setMethod = helperClass.getMethod("setForceShowIcon", new Class[]{boolean.class});
                        setMethod.invoke(popupHelper, forceShowIcon);
                        break;
                    }
                }
            }
            catch (Throwable t)
            {
                // Any reflection failure, including a null helper, is logged with this code and
                // the menu keeps its default icon handling.
                DebugLogger.logException(new ThrottleException("J42OM0047E:", t));
            }
        }
    }
}
