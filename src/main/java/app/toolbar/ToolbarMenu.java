/*
 * Backs a J42Toolbar with a Menu in which only the titled add taking group, id and order creates
 * anything: a ToolbarMenuItem built from the toolbar, the id and the title. Items are not kept, so
 * lookups, size and clear never see them. The other Menu calls each log the same plain line and
 * return null, 0, false or, for hasVisibleItems, true.
 */
package app.toolbar;

import android.content.ComponentName;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;

import app.diagnostics.DebugLogger;

import com.symevex.android42.types.J42Toolbar;

/**
 * Minimal menu that only creates {@link ToolbarMenuItem}s; other calls log and return defaults.
 */
public class ToolbarMenu implements Menu
{
    /**
     * Passed to every item this menu creates.
     */
    public final J42Toolbar toolbar;

    public ToolbarMenu(final J42Toolbar toolbar)
    {
        this.toolbar = toolbar;
    }

    @Override
    public MenuItem add(int i)
    {
        DebugLogger.logPlain("QAZZ missing info");

        // No item is made; a caller that uses the result directly gets a NullPointerException.
        return null;
    }

    @Override
    public MenuItem add(int i, int i1, int i2, int i3)
    {
        DebugLogger.logPlain("QAZZ missing info");

        return null;
    }

    @Override
    public MenuItem add(int groupId, int itemId, int order, CharSequence title)
    {
        // Group id and order are ignored; each call returns a new item, even for a repeated id.
        return new ToolbarMenuItem(toolbar, itemId, title);
    }

    @Override
    public MenuItem add(CharSequence charSequence)
    {
        DebugLogger.logPlain("QAZZ missing info");

        return null;
    }

    @Override
    public int addIntentOptions(int i, int i1, int i2, ComponentName componentName, Intent[] intents, Intent intent, int i3, MenuItem[] menuItems)
    {
        DebugLogger.logPlain("QAZZ missing info");

        // Reports that no intent items were added.
        return 0;
    }

    @Override
    public SubMenu addSubMenu(int i)
    {
        DebugLogger.logPlain("QAZZ missing info");

        // Sub menus are not supported; each addSubMenu variant returns null.
        return null;
    }

    @Override
    public SubMenu addSubMenu(int i, int i1, int i2, int i3)
    {
        DebugLogger.logPlain("QAZZ missing info");

        return null;
    }

    @Override
    public SubMenu addSubMenu(int i, int i1, int i2, CharSequence charSequence)
    {
        DebugLogger.logPlain("QAZZ missing info");

        return null;
    }

    @Override
    public SubMenu addSubMenu(CharSequence charSequence)
    {
        DebugLogger.logPlain("QAZZ missing info");

        return null;
    }

    @Override
    public void clear()
    {
        // Since no items are stored there is nothing to remove.
        DebugLogger.logPlain("QAZZ missing info");
    }

    @Override
    public void close()
    {
        DebugLogger.logPlain("QAZZ missing info");
    }

    @Override
    public MenuItem findItem(int i)
    {
        DebugLogger.logPlain("QAZZ missing info");

        // Returns null for every id, including ids passed to add.
        return null;
    }

    @Override
    public MenuItem getItem(int i)
    {
        DebugLogger.logPlain("QAZZ missing info");

        // Returns null for any index, as size is 0.
        return null;
    }

    @Override
    public boolean hasVisibleItems()
    {
        DebugLogger.logPlain("QAZZ missing info");

        // Reports visible items even though none are stored.
        return true;
    }

    @Override
    public boolean isShortcutKey(int i, KeyEvent keyEvent)
    {
        DebugLogger.logPlain("QAZZ missing info");

        // False tells the caller the key is not a shortcut, so no item is triggered.
        return false;
    }

    @Override
    public boolean performIdentifierAction(int i, int i1)
    {
        DebugLogger.logPlain("QAZZ missing info");

        // False reports that no action was performed.
        return false;
    }

    @Override
    public boolean performShortcut(int i, KeyEvent keyEvent, int i1)
    {
        DebugLogger.logPlain("QAZZ missing info");

        return false;
    }

    @Override
    public void removeGroup(int i)
    {
        // Group and item changes have no effect beyond the log line.
        DebugLogger.logPlain("QAZZ missing info");
    }

    @Override
    public void removeItem(int i)
    {
        DebugLogger.logPlain("QAZZ missing info");
    }

    @Override
    public void setGroupCheckable(int i, boolean b, boolean b1)
    {
        DebugLogger.logPlain("QAZZ missing info");
    }

    @Override
    public void setGroupEnabled(int i, boolean b)
    {
        DebugLogger.logPlain("QAZZ missing info");
    }

    @Override
    public void setGroupVisible(int i, boolean b)
    {
        DebugLogger.logPlain("QAZZ missing info");
    }

    @Override
    public void setQwertyMode(boolean b)
    {
        // Qwerty mode is not tracked.
        DebugLogger.logPlain("QAZZ missing info");
    }

    @Override
    public int size()
    {
        DebugLogger.logPlain("QAZZ missing info");

        // Stays 0 after any number of add calls.
        return 0;
    }
}
