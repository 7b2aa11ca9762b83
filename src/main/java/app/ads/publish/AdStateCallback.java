/*
 * Converter for a DeviceUtils.CheckResult. A null or unmatched result does nothing. A matched
 * result only checks that the config's slot is non-null, throwing NullPointerException if it is
 * null. It always returns null.
 */
package app.ads.publish;

import android.app.Activity;

import app.runtime.Converter;
import app.util.DeviceUtils;

import java.util.Objects;

public class AdStateCallback implements Converter
{
   public final AdConfigBase	config;
   public final Activity	activity;

   public AdStateCallback (AdConfigBase _config, Activity _activity)
   {
      this.config = _config;
      this.activity = _activity;
   }

   @Override
   public Object convert (Object param)
   // param:	DeviceUtils.CheckResult
   {
      DeviceUtils.CheckResult result = (DeviceUtils.CheckResult)param;
      // The null check comes first, so a null param is treated like an unmatched result instead of
      // throwing.
      if (result != null && result.matched)
      {
         Objects.requireNonNull(this.config.slot);
         Objects.requireNonNull(this.config.slot);
      }
      return null;
   }
}
