package app.ui.dialog;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.symevex.tools.applausemeter.R;

import app.activity.base.DevMessageHost;

import java.util.Objects;

/**
 * Adapter whose data source must be a DevMessageHost; entries are inflated from the dev message
 * layout.
 */
public class DevMessageAdapter extends RecyclerView.d_2
{
    //region Constants
    //endregion Constants

    //region Members
    public final ViewFactory.DataSource dataSource;
    //endregion Members

    //region Construction
    public DevMessageAdapter( final ViewFactory factory, final ViewFactory.DataSource dataSource )
    {
        super();

        this.dataSource = dataSource;
    }
    //endregion Construction

    //region Support
    @Override public int a()
    {
        Objects.requireNonNull( (DevMessageHost)dataSource );
        throw null;
    }

    @Override public RecyclerView.z d( final ViewGroup viewGroup, final int _viewType )
    {
        // A data source of any other type throws ClassCastException here.
        LayoutInflater inflater = ((DevMessageHost)dataSource).host.getLayoutInflater();
        // Inflated with a null parent, so the layout params on the layout's root element are not
        // applied.
        ViewGroup rval = (ViewGroup)inflater.inflate( R.layout.j42_layout_dev_msg_entry, null );
        return new RecyclerView.z( rval ) {};
    }

    @Override public void c( final RecyclerView.z c,
            final int position)
    {
        ViewGroup entry = (ViewGroup)c.a;
        Objects.requireNonNull( (DevMessageHost)dataSource );
        throw null;
    }
    //endregion Support
}
