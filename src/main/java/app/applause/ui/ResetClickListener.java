package app.applause.ui;

import android.view.View;

import app.util.ViewEffects;
import util.stats.SlidingAverage;

import com.symevex.tools.applausemeter.vumeter.ActivityMainCommon;

/**
 * Resets both sliding windows, the cheer average, the two counters and both indicators to their
 * starting state.
 */
public class ResetClickListener implements View.OnClickListener {
  public final ActivityMainCommon activity;

  public final int[] resetResIds;

  @Override
  public void onClick(View v) {

    ViewEffects.animateClick(v);

    // Each window gets historySize zeros, one per history slot; cheerSound uses reset() instead.
    SlidingAverage clapSound = (SlidingAverage) activity.clapSound;
    for (int i = 0; i != clapSound.historySize; i++) {
      clapSound.add(0.0f);
    }
    SlidingAverage ambientSound = (SlidingAverage) activity.ambientSound;
    for (int i = 0; i != ambientSound.historySize; i++) {
      ambientSound.add(0.0f);
    }
    ((SlidingAverage) activity.cheerSound).reset();

    activity.binding.firstCountText.setText("0");
    activity.binding.secondCountText.setText("0");
    // count is zeroed together with both displayed counters so they agree.
    activity.count = 0;
    activity.needleController.setNeedleAngles(0.0f, 0.0f);

    // Both indicators take resetResIds[0], so the array needs at least one entry.
    activity.binding.firstIndicator.setBackgroundResource(resetResIds[0]);
    activity.binding.secondIndicator.setBackgroundResource(resetResIds[0]);
  }

  public ResetClickListener(ActivityMainCommon activity, int[] resetResIds) {
    this.activity = activity;
    this.resetResIds = resetResIds;
  }
}
