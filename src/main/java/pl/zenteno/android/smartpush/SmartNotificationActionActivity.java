/*
 * Turns a tap on a push notification or shortcut into a tracked click followed by a launch of its
 * target. onCreate injects the ClickTracker and resets the per-launch fields, and all real work
 * happens in onResume. onResume reads the launching intent's action and extras, sends one record
 * built by buildRecord through track, then starts the target and finishes itself. The target is an
 * in-app web view, a browser, a market link, an SMS link or a call link. Every branch ends in
 * finish, so the activity never stays visible, and a missing or unknown action finishes without
 * tracking anything.
 */
package pl.zenteno.android.smartpush;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import javax.inject.Inject;

import pl.zenteno.android.InAppWebView;
import pl.zenteno.android.sennik.ClickTracker;
import pl.zenteno.android.sennik.Injector;
import pl.zenteno.android.sennik.Logger;
import pl.zenteno.android.sennik.PushUtils;

public class SmartNotificationActionActivity extends Activity {

    public static final String logTag = Logger.tag("SmartNotificationActionActivity");
    /**
     * Filled from PushUtils on every resume and written as the first field of each tracking
     * record.
     */
    public String deviceId;
    /**
     * Read from the "campaign_id" extra, or 0 when the extra is absent.
     */
    public int campaignId;
    public String buttonAction;
    /**
     * Chooses how a web URL opens: 0 opens InAppWebView with the browser-like flag true, 1 opens
     * it with the flag false, and any other value uses a plain ACTION_VIEW intent.
     */
    public int browserType;
    /**
     * Time of the current resume as 14 digits on a 24-hour clock (yyyyMMddHHmmss), shared by every
     * record of that resume.
     */
    public String timestamp;

    /**
     * Last intent handed to startActivity; replaced by the ACTION_VIEW fallback when the first web
     * launch throws.
     */
    public Intent launchIntent;
    /**
     * Set by the inject call in onCreate; track depends on it, so onCreate must run before any
     * tracking.
     */
    @Inject
    public ClickTracker tracker;

    /*
        When notification click
        Build record for tracker
    */

    public final String buildRecord(String deviceId, int campaignId, String timestamp, String bpButton){
        // Joins the fields with ';' and ends the record with "#$#". For example, ("d1", 12, ts,
        // "N") gives "d1;12;" + ts + ";N#$#". A null deviceId or button is written as the text
        // "null" by string concatenation.
        return deviceId + ";" + campaignId + ";" + timestamp + ";" + bpButton + "#$#";
    }

    /**
     * A new formatter is built on each call, so no instance is shared between calls. It uses the
     * device's default locale and time zone.
     */
    @SuppressLint("SimpleDateFormat")
    public final String formatTimestamp(Date date){
        final String oldFormat = "yyyyMMddHHmmss";
        SimpleDateFormat sdf = new SimpleDateFormat(oldFormat);
        return sdf.format(date);
    }


    /*
      Handle tracker
    */

    public final void track(String data){
        // Passes the record to the tracker unchanged; no check for null or empty data is made
        // here.
        tracker.send(data);
    }

    /**
     * Bundle of the launching intent, read again inside each action branch.
     */
    public Bundle extras;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Injection must come first, because onResume calls track through the injected tracker.
        Injector.get(this).inject(this);
        // Clears values left from an earlier instance so each launch starts from nulls and zeros.
        launchIntent = null;
        extras = null;
        deviceId = null;
        buttonAction = null;
        campaignId = 0;
        timestamp = null;
        browserType = 0;

        Logger.debug(logTag,"onCreate package: " + getApplicationInfo().processName);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Clears the same fields as onCreate except browserType, which keeps its last value.
        launchIntent = null;
        extras = null;
        deviceId = null;
        buttonAction = null;
        campaignId = 0;
        timestamp = null;

        Logger.debug(logTag,"onDestroy");
    }

    @Override
    public void onNewIntent(Intent intent) {

        // Only logs whether the new intent carries extras; none of its data is read.
        Bundle extras = intent.getExtras();
        Logger.debug(logTag,"onNewIntent");
        if(extras != null){
            Logger.debug(logTag,"onNewIntent bundle not null!");
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        Logger.debug(logTag,"onResume");

        // The device id and timestamp are computed once, before branching, so every branch records
        // the same pair.
        deviceId = PushUtils.getDeviceId(this.getApplicationContext());
        Date currentDate = Calendar.getInstance().getTime();
        timestamp = formatTimestamp(currentDate);

        // Action string that selects one of the eight branches below.
        String action = getIntent().getAction();

        if(getIntent() != null){

            Logger.debug(logTag,"intent nie null, action = " + action + " dataString:" + getIntent().getDataString());

            // A null action finishes at once, with no tracking and no launch.
            if(action == null)
                finish();
            else if(action.equals("pl.zenteno.android.mobiempush.ACTION_NOTIFICATION_WEB")) {

                extras = getIntent().getExtras();

                if(extras != null) {

                    // Missing keys fall back to 0, which means campaign 0 and the in-app
                    // browser-like view.
                    campaignId = extras.getInt("campaign_id", 0);
                    browserType = extras.getInt("browser_type", 0);

                    Logger.debug(logTag,"ACTION_WEB browserType=" + browserType);

                    // The record's last field is "N" when no "big_picture_button" extra exists,
                    // otherwise that extra's value.
                    buttonAction = extras.getString("big_picture_button");
                    if(buttonAction == null)
                        track(buildRecord(deviceId, campaignId, timestamp, "N"));
                    else
                        track(buildRecord(deviceId, campaignId, timestamp, buttonAction));

                    String url = extras.getString("notification_web_url");
                    Logger.debug(logTag,"url = " + url);
                    // A missing or empty URL still leaves the click tracked, but nothing is
                    // launched.
                    if (url != null && url.length() > 0) {

                        switch (browserType) {
                            case 0:
                                // mój przeglądarkowy
                                launchIntent = new Intent(this, InAppWebView.class);
                                launchIntent.putExtra("REDIRECT_URI", url);
                                launchIntent.putExtra("inapp_like_browser_view", true);
                                break;
                            case 1:
                                launchIntent = new Intent(this, InAppWebView.class);
                                launchIntent.putExtra("REDIRECT_URI", url);
                                launchIntent.putExtra("inapp_like_browser_view", false);
                                break;
                            default: // przeglądarka systemowa
                                launchIntent = new Intent(Intent.ACTION_VIEW);
                                launchIntent.setData(Uri.parse(url));
                                break;
                        }
                        // Both flags are added to whichever intent the switch built, including the
                        // system-browser one.
                        launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        launchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        // Any exception from the first start, not just ActivityNotFoundException,
                        // triggers one retry with a plain ACTION_VIEW on the same URL. A failure
                        // of that retry is only logged.
                        try {
                            startActivity(launchIntent);
                        } catch (Exception e) {
                            Logger.error(logTag, "ACTION_WEB startActivity start default system because error: " + e.toString());
                            launchIntent = new Intent(Intent.ACTION_VIEW);
                            launchIntent.setData(Uri.parse(url));
                            launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            launchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            try {
                                startActivity(launchIntent);
                            } catch (ActivityNotFoundException e2) {
                                Logger.error(logTag, "ACTION_WEB default system error: " + e2.toString());
                            }
                        }
                    }
                }
                // Runs even when the extras are null, so the activity always closes after this
                // branch.
                finish();
            }else if(action.equals("pl.zenteno.android.mobiempush.ACTION_NOTIFICATION_MARKET")){

                extras = getIntent().getExtras();

                if(extras != null) {

                    campaignId = extras.getInt("campaign_id", 0);
                    buttonAction = extras.getString("big_picture_button");

                    if(buttonAction == null)
                        track(buildRecord(deviceId, campaignId, timestamp, "N"));
                    else
                        track(buildRecord(deviceId, campaignId, timestamp, buttonAction));

                    // No scheme or prefix is added, so the extra must carry a complete URI for a
                    // handler to match.
                    String market_name = extras.getString("notification_market_name", "");
                    launchIntent = new Intent(Intent.ACTION_VIEW);
                    launchIntent.setData(Uri.parse(market_name));
                    launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    launchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    try {
                        startActivity(launchIntent);
                    }
                    catch(ActivityNotFoundException e) {
                        Logger.error(logTag, "Handle market error: " + e.toString());
                    }
                }
                // Finishes whether the market launch worked or an ActivityNotFoundException was
                // only logged.
                finish();
            }else if(action.equals("pl.zenteno.android.mobiempush.ACTION_NOTIFICATION_SMS")){

                extras = getIntent().getExtras();

                if(extras != null) {

                    campaignId = extras.getInt("campaign_id", 0);
                    buttonAction = extras.getString("big_picture_button");

                    if(buttonAction == null)
                        track(buildRecord(deviceId, campaignId, timestamp, "N"));
                    else
                        track(buildRecord(deviceId, campaignId, timestamp, buttonAction));

                    String smsto = extras.getString("notification_smsto", "");
                    // May be null when the extra is absent; it is forwarded as the "sms_body"
                    // extra either way.
                    String sms_body = extras.getString("sms_body");

                    launchIntent = new Intent(Intent.ACTION_VIEW);
                    launchIntent.setData(Uri.parse(smsto));
                    launchIntent.putExtra("sms_body",sms_body);
                    launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    launchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                    try {
                        startActivity(launchIntent);
                    }
                    catch(ActivityNotFoundException e) {
                        Logger.error(logTag, "Handle sms error: " + e.toString());
                    }
                }
                finish();
            }else if(action.equals("pl.zenteno.android.mobiempush.ACTION_NOTIFICATION_CLICK2CALL")){

                extras = getIntent().getExtras();

                if(extras != null) {

                    campaignId = extras.getInt("campaign_id", 0);
                    buttonAction = extras.getString("big_picture_button");

                    if(buttonAction == null)
                        track(buildRecord(deviceId, campaignId, timestamp, "N"));
                    else
                        track(buildRecord(deviceId, campaignId, timestamp, buttonAction));

                    // Parsed with no scheme added, so the extra must already be a full URI for
                    // ACTION_VIEW to resolve it.
                    String call_number = extras.getString("notification_call_number", "");
                    launchIntent = new Intent(Intent.ACTION_VIEW);
                    launchIntent.setData(Uri.parse(call_number));
                    launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    launchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    try {
                        startActivity(launchIntent);
                    }
                    catch(ActivityNotFoundException e) {
                        Logger.error(logTag,"Handle click2call error: " + e.toString());
                    }
                }
                finish();
            }else if(action.equals("pl.zenteno.android.mobiempush.ACTION_SHORTCUT_WEB")) {

                extras = getIntent().getExtras();

                if(extras != null) {

                    campaignId = extras.getInt("campaign_id", 0);
                    browserType = extras.getInt("browser_type", 0);

                    // Shortcut records are marked "S" in place of a button value or "N".
                    track(buildRecord(deviceId, campaignId, timestamp, "S"));

                    String url = extras.getString("shortcut_web_url");
                    if (url != null && url.length() > 0) {

                        switch (browserType) {
                            case 0:
                                // mój przeglądarkowy
                                launchIntent = new Intent(this, InAppWebView.class);
                                launchIntent.putExtra("REDIRECT_URI", url);
                                launchIntent.putExtra("inapp_like_browser_view", true);
                                break;
                            case 1:
                                launchIntent = new Intent(this, InAppWebView.class);
                                launchIntent.putExtra("REDIRECT_URI", url);
                                launchIntent.putExtra("inapp_like_browser_view", false);
                                break;
                            default: // przeglądarka systemowa
                                launchIntent = new Intent(Intent.ACTION_VIEW);
                                launchIntent.setData(Uri.parse(url));
                                break;
                        }
                        launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        launchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        try {
                            startActivity(launchIntent);
                        }catch (Exception e){
                            Logger.error(logTag,"ACTION_WEB startActivity start default system because error: " + e.toString());
                            launchIntent = new Intent(Intent.ACTION_VIEW);
                            launchIntent.setData(Uri.parse(url));
                            launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            launchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            try {
                                startActivity(launchIntent);
                            } catch (ActivityNotFoundException e2) {
                                Logger.error(logTag, "ACTION_WEB default system error: " + e2.toString());
                            }
                        }
                    }
                }
                finish();
            }else if(action.equals("pl.zenteno.android.mobiempush.ACTION_SHORTCUT_MARKET")){

                extras = getIntent().getExtras();

                if(extras != null) {

                    campaignId = extras.getInt("campaign_id", 0);
                    track(buildRecord(deviceId, campaignId, timestamp, "S"));
                    String market_name = extras.getString("shortcut_market_name", "");
                    launchIntent = new Intent(Intent.ACTION_VIEW);
                    launchIntent.setData(Uri.parse(market_name));
                    launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    launchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    try {
                        startActivity(launchIntent);
                    }
                    catch(ActivityNotFoundException e) {
                        Logger.error(logTag, "Handle market error: " + e.toString());
                    }
                }
                finish();
            }else if(action.equals("pl.zenteno.android.mobiempush.ACTION_SHORTCUT_SMS")) {

                extras = getIntent().getExtras();

                if(extras != null) {

                    campaignId = extras.getInt("campaign_id", 0);

                    track(buildRecord(deviceId, campaignId, timestamp, "S"));

                    String smsto = extras.getString("shortcut_smsto", "");
                    String sms_body = extras.getString("sms_body");

                    launchIntent = new Intent(Intent.ACTION_VIEW);
                    launchIntent.setData(Uri.parse(smsto));
                    launchIntent.putExtra("sms_body",sms_body);
                    launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    launchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    try {
                        startActivity(launchIntent);
                    }
                    catch(ActivityNotFoundException e) {
                        Logger.error(logTag, "Handle sms error: " + e.toString());
                    }
                }
                finish();
            }else if(action.equals("pl.zenteno.android.mobiempush.ACTION_SHORTCUT_CLICK2CALL")){

                extras = getIntent().getExtras();

                if(extras != null) {

                    campaignId = extras.getInt("campaign_id", 0);
                    track(buildRecord(deviceId, campaignId, timestamp, "S"));

                    String call_number = extras.getString("shortcut_call_number", "");
                    launchIntent = new Intent(Intent.ACTION_VIEW);
                    launchIntent.setData(Uri.parse(call_number));
                    launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    launchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    try {
                        startActivity(launchIntent);
                    }
                    catch(ActivityNotFoundException e) {
                        Logger.error(logTag, "Handle click2call error: " + e.toString());
                    }
                }
                finish();
            }else
                finish();
        }else
            finish();
    }
}
