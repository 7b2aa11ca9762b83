/*
 * Provides shared string and drawable lookup over two resource sets. One is the context's own
 * resources; the other is an English copy built from the same configuration with only the locale
 * changed, and it serves as the fallback. init must succeed before getString returns real text;
 * until then getString returns "Bad NLS". Lookup failures are logged through DebugLogger as
 * ThrottleException and degrade to fallback text or a red drawable instead of propagating.
 */
package app.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;

import app.diagnostics.DebugLogger;
import app.runtime.ThrottleException;
import app.util.DeviceUtils;

import java.util.Locale;

public class Localizer
{
    //region Constants
    //endregion Constants

    //region Members
    public static Localizer instance;
    /**
     * Taken from the first context passed to init and never replaced afterwards.
     */
    public Resources localResources;
    /**
     * The English fallback set; it stays null if init could not build the English context.
     */
    public Resources englishResources;
    public Configuration englishConfig;
    /**
     * Becomes true only once English resources exist, and it gates getString.
     */
    public boolean ready;
    /**
     * Drawable id shown as the icon of the next notice dialog; see setDialogIcon.
     */
    public int dialogIcon;
    //endregion Members

    //region Construction
    public Localizer()
    {
        // Each construction replaces the shared instance.
        instance = this;
    }
    public static Localizer getInstance()
    {
        // Creates the shared instance on first use; because the constructor stores itself, later
        // calls reuse it.
        return (instance != null) ? instance : new Localizer();
    }

    //endregion Construction

    //region Support
    public Locale getLocale(final Context context )
    {
        int pid = DeviceUtils.pid;

        final Locale rval;
        // Each link of the chain is checked, and any null falls through to the JVM default locale.
        if ( null != context
                && null != context.getResources()
                && null != context.getResources().getConfiguration() )
        {
            // From API 24 (N) on, the first entry of the locale list is the preferred locale;
            // older releases expose a single locale field instead.
            rval = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) ? context.getResources().getConfiguration().getLocales().get(0) : context.getResources().getConfiguration().locale;
            if ( null != rval )
                return rval;
        }
        return Locale.getDefault();
    }

    public final String getStringFallback(final int id, Object...formatArgs)
    {
        if(null != englishResources)
        {
            try
            {
                // With no arguments the plain lookup is used, so a literal % in the text is not
                // read as a format specifier.
                if (formatArgs == null || formatArgs.length <= 0)
                {
                    return englishResources.getString( id );
                }
                return englishResources.getString( id, formatArgs );
            }
            catch(Exception e)
            {
                DebugLogger.logException(new ThrottleException("J42HN0058E: NLS problem. ", e));
            }
        }
        // Reached when English resources are absent or the lookup threw, for example on an unknown
        // id.
        return "Missing Text";
    }

    public String getString(final int id, Object...formatArgs)
    {
        String rval = null;
        if (ready)
        {
            try
            {
                if (null != localResources)
                {
                    // A call with no extra arguments passes an empty array, so its length chooses
                    // between the plain and the formatted lookup.
                    if (formatArgs.length > 0) rval = localResources.getString(id, formatArgs);
                    else rval = localResources.getString(id);
                } else {
                    rval = getStringFallback(id, formatArgs);
                }
            }
            catch (Exception ex)
            {
                DebugLogger.logException(new ThrottleException("J42HN0072E: NLS problem. ", ex));
                // A local failure, such as a missing id or a bad format, falls back to English,
                // which may itself return "Missing Text".
                rval = getStringFallback(id, formatArgs);
            }
        }
        else
        {
            if (DebugLogger.logOnce(""))
                DebugLogger.logException(new ThrottleException("J42HN0101E: NLS problem."));
            // Returned whenever init has not succeeded, even if localResources was already set.
            rval = "Bad NLS";
        }
        return rval;
    }

    public Drawable loadDrawable(final int id)
    {
        Drawable rval = null;
        try
        {
            // Loads with a null theme; if localResources is null, rval stays null.
            if (null != localResources) rval = localResources.getDrawable(id, null);
        }
        catch (Exception ex)
        {
            DebugLogger.logException(new ThrottleException("J42HN0118E: NLS problem. resourcesLocal id:" + id + " locale:" + Locale.getDefault(), ex));
        }
        // Any failure gives an opaque red ColorDrawable, so callers never receive null.
        return rval != null ? rval : new ColorDrawable(0xffff0000);
    }

    /**
     * Sets the icon that DialogBuilder.showNoticeDialog puts on the toolbar of the next notice.
     */
    public void setDialogIcon(final int id)
    {
        dialogIcon = id;
    }

    /**
     * Takes the resources of the activity's locale; they are kept from the first call on.
     */
    public void applyLocale(final Activity activity)
    {
        // Has no effect once ready is true.
        init(activity);
    }

    public void init( final Context context )
    {
        // Does nothing once ready. If an earlier attempt set localResources but failed to build
        // English resources, later calls skip the setup and only log.
        if (!ready)
        {
            DebugLogger.logToCrashlytics("J42HN0089D: NLS init");
            if (null == localResources)
            {
                localResources = context.getResources();
                Resources resources = context.getResources();
                if (resources != null)
                {
                    Configuration caller = resources.getConfiguration();
                    if (caller != null)
                    {
                        // A copy of the caller's configuration, so only the locale differs between
                        // the two resource sets.
                        Configuration englishSetup = new Configuration(caller);
                        englishSetup.setLocale(Locale.ENGLISH);
                        // The resources of this derived context resolve against English.
                        Context englishContext = context.createConfigurationContext(englishSetup);
                        if (englishContext != null)
                        {
                            englishResources = englishContext.getResources();
                            // This is the only place ready is set, so a failure at any earlier
                            // step leaves getString returning "Bad NLS".
                            ready = true;
                        }
                        else
                        {
                            englishResources = null;
                            DebugLogger.logException(new ThrottleException("J42HN0047E: NLS problem. "));
                        }
                    }
                    else
                    {
                        englishResources = null;
                        DebugLogger.logException(new ThrottleException("J42HN0051E: NLS problem. "));
                    }
                }
                else
                {
                    englishResources = null;
                    DebugLogger.logException(new ThrottleException("J42HN0055E: NLS problem. "));
                }
                if (null != englishResources)
                {
                    // Stores its own copy of the English configuration.
                    englishConfig = new Configuration(englishResources.getConfiguration());
                }
            }
            // These diagnostics run on each call that finds ready false.
            DebugLogger.logToCrashlytics("J42HN0124D: NLS device locale:" + Locale.getDefault());
            DebugLogger.logToCrashlytics("J42HN0125D: NLS local resources:" + ((null == localResources) ? "NULL" : "Non-NULL"));
            DebugLogger.logToCrashlytics("J42HN0126D: NLS English resources:" + ((null == englishResources) ? "NULL" : "Non-NULL"));
        }
    }
    //endregion Support
}
