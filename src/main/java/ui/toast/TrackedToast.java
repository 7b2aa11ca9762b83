/*
 * A toast queue in which every instance adds itself to the static instances list when built.
 * Nothing here removes entries.
 */
package ui.toast;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class TrackedToast extends ToastQueue {
  public static final List<ToastQueue> instances = new ArrayList<>();
  public TrackedToast(Context context) {
    super(context);
    instances.add(this);
  }
}
