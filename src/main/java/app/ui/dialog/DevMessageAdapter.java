package app.ui.dialog;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.symevex.tools.applausemeter.R;

import app.activity.base.DialogCallback;

import java.util.Objects;

/**
 * Adapter whose data source must be a DialogCallback; entries are inflated from the dev message
 * layout.
 */
public class DevMessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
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
    @Override public int getItemCount()
    {
        Objects.requireNonNull( (DialogCallback)dataSource );
        // The data object holds no message list (developerMessagesInfo is an empty Marker), so
        // there are no entries to show.
        return 0;
    }

    @Override public RecyclerView.ViewHolder onCreateViewHolder( final ViewGroup viewGroup, final int viewType )
    {
        // A data source of any other type throws ClassCastException here.
        LayoutInflater inflater = ((DialogCallback)dataSource).host.getLayoutInflater();
        // Inflated with a null parent, so the layout params on the layout's root element are not
        // applied.
        ViewGroup rval = (ViewGroup)inflater.inflate( R.layout.j42_layout_dev_msg_entry, null );
        return new RecyclerView.ViewHolder( rval ) {};
    }

    @Override public void onBindViewHolder( final RecyclerView.ViewHolder holder,
            final int position)
    {
        // Never called while getItemCount is 0; an entry has nothing of its own to bind.
        Objects.requireNonNull( (DialogCallback)dataSource );
    }
    //endregion Support
}
