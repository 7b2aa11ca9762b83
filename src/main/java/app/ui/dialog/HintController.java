package app.ui.dialog;

/**
 * Constructing one replaces the shared instance; strings is the shared Localizer.
 */
public class HintController
{
    //region Constants
    //endregion Constants

    //region Members
    public DialogBuilder hints;
    public static HintController instance;
    public final Localizer strings;
    //endregion Members

    //region Construction
    public HintController()
    {
        instance = this;
        strings = Localizer.getInstance();
    }
    //endregion Construction
}
