package app.keys;

/**
 * Channel types and the part keys belonging to each.
 */
public enum ChannelType
{
    /**
     * Each constant lists the part keys belonging to that channel type.
     */
    NOTIFICATION
    (
        "UPDATE",
        "LAUNCH"
    ),
    DATA
    (
        "PACKAGE_NAME"
    );

    //region Construction
    ChannelType( String... parts )
    {
    }
    //endregion Construction
}
