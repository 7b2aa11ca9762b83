package app.ui.dialog;

/**
 * Constructing one replaces the shared static instance; it holds no other state.
 */
public class AppHolder
{
    //region Constants
    //endregion Constants

    //region Members
    public static AppHolder instance;
    //endregion Members

    //region Construction
    public AppHolder()
    {
        instance = this;
    }
    //endregion Construction
}
