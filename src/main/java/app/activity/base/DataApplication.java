package app.activity.base;

import android.app.Application;
import android.content.Context;

import app.util.AppUtils;

import com.symevex.android42.application.J42ApplicationMain_DATA;

import java.io.Serializable;

/**
 * DataApplication keeps an application specific data object attached to the
 * application instance, so that it lives as long as the application process.
 *
 * Subclasses name the data class through getDataClass(); the class must extend
 * J42ApplicationMain_DATA. Use getData() to access the data.
 */
public abstract class DataApplication extends androidx.multidex.MultiDexApplication {

    /* Class of the application data object to create. */
    public abstract Class<?> getDataClass();

    /**
     * Creates the application data and replaces it with a restored copy if one exists.
     */
    @Override
    public void onCreate() {
        // Base application setup runs before the data object is created.
        super.onCreate();

        final Class<?> dataClass = getDataClass();

        /* Create a fresh instance of the data class. */
        holder.data = J42ApplicationMain_DATA.createInstance(dataClass, new Class[]{Context.class, String.class}, new Object[]{this, getPackageName()});

        /* Use the restored data when it is of a matching type. */
        final Serializable data = AppUtils.restoreObject(this, holder.data);
        // Null or unrelated restored objects are ignored and the fresh instance stays. The type
        // check is against J42ApplicationMain_DATA, not against dataClass itself.
        if ((data != null) && (J42ApplicationMain_DATA.class.isAssignableFrom(data.getClass()))) {
            holder.data = (J42ApplicationMain_DATA) data;
        }
    }

    /* Returns the application data, or null if the application is no DataApplication. */
    public static J42ApplicationMain_DATA getData(final Application app) {
        // Also yields null for a DataApplication before its onCreate has run.
        if (app instanceof DataApplication) {
            return ((DataApplication) app).holder.data;
        }
        return null;
    }

    /**
     * Holder for the application data.
     */
    public class DataHolder {

        /* Application data instance. */
        public J42ApplicationMain_DATA data = null;
        /* The application that holds it. */
        public final DataApplication outer = DataApplication.this;
    }

    /* Holds the application data. */
    public DataHolder holder;

    /**
     * Constructor
     */
    public DataApplication() {
        super();
        // The holder exists from construction, so getData never meets a null holder. Its data
        // stays null until onCreate.
        holder = new DataHolder();
    }
}
