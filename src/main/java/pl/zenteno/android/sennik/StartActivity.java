/*
 * Opens the main screen at once when RodoAppConnector.openRodoIfNeeded returns false, and
 * otherwise when a result for request code 9999 arrives.
 */
package pl.zenteno.android.sennik;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import pl.obsalix.rodo.RodoAppConnector;

public class StartActivity extends Activity {

  public void openMainActivity() {
    startActivity(new Intent(this, MainActivity.class));
    finish();
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Any result code opens the main screen, so the user moves on whatever the outcome.
    if(requestCode == 9999) {
      openMainActivity();
    }
    super.onActivityResult(requestCode, resultCode, data);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.start);
    if(!RodoAppConnector.openRodoIfNeeded(this, R.color.rodo_color)) {
      openMainActivity();
    }
  }
}
