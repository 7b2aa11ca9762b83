package app.toolbar;

/**
 * Type of MenuBuilder.presenter, which is always null; nothing calls a member on it.
 */
public interface MenuHost
{
}
