/*
 * Adapts a J42Toolbar to the MenuItem interface so code written against menus can place views on
 * that toolbar. Only the item id, icon and action view are kept as state. setActionView adds the
 * view to the toolbar with square 48dp weighted layout parameters, and isEnabled and setEnabled go
 * straight to that view. Most other methods log a fixed message and return false, 0, null or this,
 * so chained setter calls still work. setActionView with a non-null view has to run before
 * isEnabled or setEnabled.
 */
package app.toolbar;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.ActionProvider;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.widget.LinearLayout;

import app.diagnostics.DebugLogger;
import app.util.DeviceUtils;

import com.symevex.android42.types.J42Toolbar;

/** Fake MenuItem pointing to real android toolbar items */
public class ToolbarMenuItem implements MenuItem {

  /**
   * Container that setActionView adds views into; it is fixed for the item's lifetime.
   */
  public final J42Toolbar toolbar;
  /**
   * Null until setActionView runs, and set back to null if that method is given null.
   */
  public View actionView;
  public Drawable icon;
  public int itemId;

  /**
   * The text argument is not stored, so getTitle still returns null.
   */
  public ToolbarMenuItem(J42Toolbar androidToolbar, int id, CharSequence text) {
    super();
    toolbar = androidToolbar;
    itemId = id;
  }

  @Override
  public boolean collapseActionView() {
    DebugLogger.logPlain(" qaz missing info");
    return false;
  }

  @Override
  public boolean expandActionView() {
    DebugLogger.logPlain(" qaz missing info");
    return false;
  }

  @Override
  public ActionProvider getActionProvider() {
    DebugLogger.logPlain(" qaz missing info");
    return null;
  }

  @Override
  public View getActionView() {
    return actionView;
  }

  @Override
  public char getAlphabeticShortcut() {
    DebugLogger.logPlain(" qaz missing info");
    return 0;
  }

  @Override
  public int getGroupId() {
    DebugLogger.logPlain(" qaz missing info");
    return 0;
  }

  @Override
  public Drawable getIcon() {
    return icon;
  }

  @Override
  public Intent getIntent() {
    DebugLogger.logPlain(" qaz missing info");
    return null;
  }

  @Override
  public int getItemId() {
    return itemId;
  }

  @Override
  public ContextMenu.ContextMenuInfo getMenuInfo() {
    DebugLogger.logPlain(" qaz missing info");
    return null;
  }

  @Override
  public char getNumericShortcut() {
    DebugLogger.logPlain(" qaz missing info");
    return 0;
  }

  @Override
  public int getOrder() {
    DebugLogger.logPlain(" qaz missing info");
    return 0;
  }

  @Override
  public SubMenu getSubMenu() {
    DebugLogger.logPlain(" qaz missing info");
    return null;
  }

  @Override
  public CharSequence getTitle() {
    DebugLogger.logPlain(" qaz missing info");

    // Prints the current stack trace to standard error, which shows the caller that asked for a
    // title.
    Thread.dumpStack();
    return null;
  }

  @Override
  public CharSequence getTitleCondensed() {
    DebugLogger.logPlain(" qaz missing info");
    return null;
  }

  @Override
  public boolean hasSubMenu() {
    DebugLogger.logPlain(" qaz missing info");
    return false;
  }

  @Override
  public boolean isActionViewExpanded() {
    DebugLogger.logPlain(" qaz missing info");
    return false;
  }

  @Override
  public boolean isCheckable() {
    DebugLogger.logPlain(" qaz missing info");
    return false;
  }

  @Override
  public boolean isChecked() {
    DebugLogger.logPlain(" qaz missing info");
    return false;
  }

  @Override
  public boolean isEnabled() {
    // Throws NullPointerException if no non-null action view has been set.
    return actionView.isEnabled();
  }

  @Override
  public boolean isVisible() {
    DebugLogger.logPlain(" qaz missing info");
    return false;
  }

  @Override
  public MenuItem setActionProvider(ActionProvider actionProvider) {
    DebugLogger.logPlain(" qaz missing info");
    return this;
  }

  @Override
  public MenuItem setActionView(int resId) {
    DebugLogger.logPlain(" qaz missing info");
    return this;
  }

  @Override
  public MenuItem setActionView(View view) {
    // Width and height use the same pixel value, converted from 48dp for the current screen.
    int size = DeviceUtils.dpToPx(48);
    // Weight only matters if the toolbar lays out its children as a LinearLayout; then extra width
    // is split among the weighted children.
    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
    lp.weight = 1.0f; // Fill all space
    // A null view is not added, but it still replaces the stored action view. Nothing here removes
    // a previous view, so calling this twice leaves both views in the toolbar.
    if (view != null) {
      view.setLayoutParams(lp);
      toolbar.addView(view);
    }
    actionView = view;
    return this;
  }

  @Override
  public MenuItem setAlphabeticShortcut(char alphaChar) {
    DebugLogger.logPlain(" qaz missing info");
    return this;
  }

  @Override
  public MenuItem setCheckable(boolean checkable) {
    DebugLogger.logPlain(" qaz missing info");
    return this;
  }

  @Override
  public MenuItem setChecked(boolean checked) {
    DebugLogger.logPlain(" qaz missing info");
    return this;
  }

  @Override
  public MenuItem setEnabled(boolean enabled) {
    // Same precondition as isEnabled: an action view must already be set.
    actionView.setEnabled(enabled);
    return this;
  }

  @Override
  public MenuItem setIcon(int iconRes) {
    DebugLogger.logPlain(" qaz missing info");
    return this;
  }

  @Override
  public MenuItem setIcon(Drawable iconDrawable) {
    // Only stored for getIcon; nothing here passes it to the toolbar or the action view.
    icon = iconDrawable;
    return this;
  }

  @Override
  public MenuItem setIntent(Intent intent) {
    DebugLogger.logPlain(" qaz missing info");
    return this;
  }

  @Override
  public MenuItem setNumericShortcut(char numericChar) {
    DebugLogger.logPlain(" qaz missing info");
    return this;
  }

  @Override
  public MenuItem setOnActionExpandListener(OnActionExpandListener listener) {
    DebugLogger.logPlain(" qaz missing info");
    return this;
  }

  @Override
  public MenuItem setOnMenuItemClickListener(OnMenuItemClickListener menuItemClickListener) {
    DebugLogger.logPlain(" qaz missing info");
    return this;
  }

  @Override
  public MenuItem setShortcut(char numericChar, char alphaChar) {
    DebugLogger.logPlain(" qaz missing info");
    return this;
  }

  /**
   * Unlike the other no-op members, this one returns void and logs nothing.
   */
  @Override
  public void setShowAsAction(int actionEnum) {}

  @Override
  public MenuItem setShowAsActionFlags(int actionEnum) {
    DebugLogger.logPlain(" qaz missing info");
    return this;
  }

  @Override
  public MenuItem setTitle(int title) {
    DebugLogger.logPlain(" qaz missing info");
    return this;
  }

  @Override
  public MenuItem setTitle(CharSequence title) {
    DebugLogger.logPlain(" qaz missing info");
    return this;
  }

  @Override
  public MenuItem setTitleCondensed(CharSequence title) {
    DebugLogger.logPlain(" qaz missing info");
    return this;
  }

  @Override
  public MenuItem setVisible(boolean visible) {
    DebugLogger.logPlain(" qaz missing info");
    return this;
  }
}
