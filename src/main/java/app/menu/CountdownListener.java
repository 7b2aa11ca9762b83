/*
 * Turns a button into a three-step countdown driven by an animation, then makes it a close button.
 * On start, the animation's repeat count is set to remaining and the button shows "[ 3 ]". Each
 * repeat decrements remaining before showing it, so three repeats show "[ 2 ]", "[ 1 ]" and "[ 0
 * ]". At the end the button becomes fully opaque, gets the saved text back and, when clicked,
 * dismisses the host's current dialog.
 */
package app.menu;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;

import app.diagnostics.DebugLogger;

public class CountdownListener implements Animation.AnimationListener {
    public final ScreenState host;
    public final Button button;
    public int remaining;
    public final CharSequence text;

    public CountdownListener(ScreenState host, Button button, CharSequence text) {
        this.host = host;
        this.button = button;
        this.text = text;
        this.remaining = 3;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        button.setAlpha(1.0f);
        button.setText(this.text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // host.dialog is read when the click happens, not when the listener is attached.
                CountdownListener.this.host.dialog.dismissCurrent();
            }
        });
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
        AlphaAnimation alphaAnimation = (AlphaAnimation) animation;
        button.setText(new StringBuilder("[ ")
                .append(--this.remaining)
                .append(" ]")
                .toString());
    }

    @Override
    public void onAnimationStart(Animation animation) {
        animation.setRepeatCount(this.remaining);
        button.setText(new StringBuilder("[ ")
                .append(this.remaining)
                .append(" ]")
                .toString());
    }
}
