/*
 * A plain View; its onAttachedToWindow override only calls the superclass.
 */
package app.toolbar.widget;

import android.content.Context;
import android.view.View;

public class AttachNotifyView extends View {

  public AttachNotifyView(Context context) {
    super(context);
  }

  @Override
  public void onAttachedToWindow () {
    super.onAttachedToWindow();

  }

}
