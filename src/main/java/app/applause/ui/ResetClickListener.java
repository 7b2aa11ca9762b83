/*
 * Click handler that returns the applause meter to zero. It clears the three sound averages, the
 * count and its two labels, and both needles, and it sets both indicators to the first resetResIds
 * entry.
 */
package app.applause.ui;

import android.view.View;

import app.util.ViewEffects;
import util.stats.SlidingAverage;

import com.symevex.tools.applausemeter.vumeter.ActivityMainCommon;

public class ResetClickListener implements View.OnClickListener {
  public final ActivityMainCommon common;

  public final int[] resetResIds;

  @Override
  public void onClick(View v) {

    ViewEffects.animateClick(v);

    SlidingAverage clapSound = (SlidingAverage) common.clapSound;
    // Feeds historySize zeros into each of the first two averages, while cheerSound is cleared
    // with reset instead.
    for (int i = 0; i != clapSound.historySize; i++) {
      clapSound.add(0.0f);
    }
    SlidingAverage ambientSound = (SlidingAverage) common.ambientSound;
    for (int i = 0; i != ambientSound.historySize; i++) {
      ambientSound.add(0.0f);
    }
    ((SlidingAverage) common.cheerSound).reset();

    common.binding.firstCountText.setText("0");
    common.binding.secondCountText.setText("0");
    common.count = 0;
    common.needleController.setNeedleAngles(0.0f, 0.0f);

    // Only index 0 is read, so resetResIds needs at least one entry.
    common.binding.firstIndicator.setBackgroundResource(resetResIds[0]);
    common.binding.secondIndicator.setBackgroundResource(resetResIds[0]);
  }

  public ResetClickListener(ActivityMainCommon common, int[] resetResIds) {
    this.common = common;
    this.resetResIds = resetResIds;
  }
}
