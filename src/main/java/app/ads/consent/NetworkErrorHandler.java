/*
 * Handles a failed consent info update. A no-network toast is shown only when the device has no
 * connection. In both cases false is then passed to the callback, which in
 * ConsentManager.requestConsent is the ConsentFormShower, so onDone still runs and the consent
 * flow ends.
 */
package app.ads.consent;

import android.app.Activity;
import android.view.Gravity;
import android.widget.Toast;

import app.runtime.Converter;
import app.ui.dialog.Localizer;
import app.util.NetworkMonitor;
import app.util.ToastUtil;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.FormError;
import com.symevex.tools.applausemeter.R;

public class NetworkErrorHandler implements ConsentInformation.OnConsentInfoUpdateFailureListener
{
   public final Activity activity;
   public final Converter callback;

   public NetworkErrorHandler (ConsentManager _consentManager, Activity _activity, Converter _callback)
   {
      this.activity = _activity;
      this.callback = _callback;
   }

   public void onConsentInfoUpdateFailure (FormError error)
   {
      if (!NetworkMonitor.isNetworkConnected(this.activity))
      {
         Toast toast = ToastUtil.toast;
         ToastUtil.showToast(this.activity, false, Gravity.CENTER, Toast.LENGTH_LONG, 
            activity.getResources().getDrawable(R.drawable.j42_hint_screen_064x064_01_9p),
            "", Localizer.getInstance().getString(R.string.app_text_no_network));
      }
      // Passed whether or not the network was down, so a server-side failure ends the flow the
      // same way as being offline.
      this.callback.convert(false);
   }
}
