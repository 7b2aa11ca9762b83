/*
 * Holds one CountDownLatch built with the given count.
 */
package ui.toast;

import java.util.concurrent.CountDownLatch;

public class LatchHolder {
  public final CountDownLatch latch;

  public LatchHolder(int count) {
    latch = new CountDownLatch(count);
  }
}
