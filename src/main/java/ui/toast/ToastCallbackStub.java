/*
 * Implements ToastUtil.ToastCallback and declares no members of its own.
 */
package ui.toast;

import app.util.ToastUtil;

public class ToastCallbackStub implements ToastUtil.ToastCallback {
}
