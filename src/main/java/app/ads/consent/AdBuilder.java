/*
 * Contract for ad builders: load takes an onDone Runnable to signal that loading has finished,
 * while show takes none; both receive the event handler.
 */
package app.ads.consent;

import android.app.Activity;

import app.ads.publish.AdSlot;

import com.symevex.android.admob.publish.impl.J42Builder_AdCommon;

public interface AdBuilder
{
   void load (Activity activity, AdSlot slot, J42Builder_AdCommon.AdEventHandler listener, Runnable onDone);

   void show (Activity activity, AdSlot slot, J42Builder_AdCommon.AdEventHandler listener);
}
