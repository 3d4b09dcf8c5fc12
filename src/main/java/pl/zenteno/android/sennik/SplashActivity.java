/*
 * Shows a splash sign that fades in while the user holds it, then opens the main screen. A touch
 * listener starts and cancels the fade by sending messages to a shared Handler: 1 starts the fade,
 * 2 raises the alpha every 100 ms, 3 launches MainActivity and 4 resets the sign. The listener and
 * the handler share the alpha, the touch times and the touchEnabled flag. An instruction dialog
 * appears on the first launch only.
 */
package pl.zenteno.android.sennik;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

public class SplashActivity extends AppCompatActivity {

	public ImageView splashSign;

	/**
	 * Cleared on press so that repeated presses cannot start a second fade chain, and set again
	 * only by an early release.
	 */
	public boolean touchEnabled = true;
	public long touchDownTime, touchUpTime;
	public int alphaValue;
	public SharedPreferences preferences;
	public Handler handler;

    @Override
	@SuppressLint("HandlerLeak")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash);

		alphaValue = 2;

        preferences = PreferenceManager.getDefaultSharedPreferences(this.getApplicationContext());

        // The flag is written false right after the dialog is requested, so later launches skip
        // the instruction.
        if (preferences.getBoolean("first_time", true)) {
            showDialog(2);
            preferences.edit().putBoolean("first_time", false).apply();
        }

        splashSign = (ImageView) findViewById(R.id.iv_splash_sign);
        // The listener uses handler, which is assigned further down in onCreate, before any touch
        // can be delivered.
        splashSign.setOnTouchListener((v, event) -> {
                switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                	if(!touchEnabled) return true;
                	touchEnabled = false;
                	touchDownTime = System.currentTimeMillis();
                	AppLogger.log("Splash->","onTouch ACTION_DOWN");
                	handler.sendMessage(Message.obtain(handler, 1));
                    break;
                case MotionEvent.ACTION_UP:
                	touchUpTime = System.currentTimeMillis();
                	AppLogger.log("Splash->","onTouch ACTION_UP");
                	// released after a long enough press: let the fade-in finish
                	if(touchUpTime-touchDownTime>=2000L) return true;
                	touchEnabled = true;
                	touchUpTime = 0;
                	touchDownTime = 0;
                	AppLogger.log("Splash->","onTouch ACTION_UP Cancel");
                	// Message 4 drops pending fade steps, so releasing early, for example after
                	// 1500 ms, brings back the off image.
                	handler.sendMessage(Message.obtain(handler, 4));
                    break;
                case MotionEvent.ACTION_CANCEL:

                    break;
                default:
                    break;
                }
                return true;
            });
        
    	handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
            	AppLogger.log("Splash->","handelr alphaValue = "+alphaValue);
            	switch (msg.what) {
				case 4:
					// reset the sign
					handler.removeMessages(2);
					handler.removeMessages(1);
					handler.removeMessages(3);
					alphaValue = 2;
					splashSign.setAlpha(255);
	            	splashSign.setImageResource(R.drawable.znak_off);
					break;
				case 3:
					// fade-in done: open the main screen
					Intent i = new Intent(SplashActivity.this, MainActivity.class);
					startActivity(i);
					finish();
					break;
				case 2:
					// one fade-in step
					if(alphaValue>=(255-5)) {
						alphaValue = 255;
						splashSign.setAlpha(alphaValue);
						handler.sendMessage(Message.obtain(handler, 3));
						return;
					}
					alphaValue+=12;
				// There is no break above, so a step falls through to apply the new alpha and
				// schedule the next step.
				case 1:
					// start of the fade-in
					if(msg.what == 1) { splashSign.setImageResource(R.drawable.znak_on); }
	            	splashSign.setAlpha(alphaValue);
	            	handler.sendMessageDelayed(Message.obtain(handler, 2), 100);
            	}
            }
        };
        Message.obtain(handler, 1);
    }

	@Override
	public Dialog onCreateDialog(int id) {
		Dialog dialog;
		// Only id 2 builds a dialog, which closes only through its OK button; any other id returns
		// null.
		switch(id) {
			case 2:
				dialog = new AlertDialog.Builder(this)
					.setMessage(getString(R.string.instruction))
					.setCancelable(false)
					.setPositiveButton("OK", (dialog1, id1) -> {
					})
					.create();
				break;
			default:
				dialog = null;
		}
		return dialog;
	}

}
