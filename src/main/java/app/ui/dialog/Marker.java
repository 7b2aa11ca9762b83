package app.ui.dialog;

/**
 * Declares no members, so only its type and identity are available.
 */
public class Marker
{
    //region Constants

    //endregion Constants

    //region Members

    //endregion Members

    //region Construction
    //endregion Construction

    //region Support
    //endregion Support
}
