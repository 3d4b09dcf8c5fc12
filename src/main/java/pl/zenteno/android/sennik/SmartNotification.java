/*
 * Builds and posts a system notification from a PushResponse. Creating an instance, directly or
 * through show, starts a background task that runs makeNotification. That method makes sure the
 * notification channel exists, maps the response's special type to a simple, big-text or
 * big-picture layout, and fetches images over HTTP for the icons. Taps and buttons get
 * PendingIntents that open SmartNotificationActionActivity with extras that depend on the action.
 * makeNotification sets campaignId and browserType before the intent builders read them, and
 * campaignId also serves as the notification id.
 */
package pl.zenteno.android.sennik;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import pl.zenteno.android.smartpush.SmartNotificationActionActivity;

public class SmartNotification {

    public Context context;
    public PushResponse pushResponse;
    /**
     * Set from the response in makeNotification before any intent is built; it goes into every
     * intent's extras and is used as the notification id.
     */
    public int campaignId;
    /**
     * Only the web action built by createActionIntentFromResponse passes it on, as browser_type.
     */
    public int browserType;
    /**
     * Only the action buttons use this icon; the notification's own small icon is passed to each
     * builder as a parameter.
     */
    public int smallIconRes;

    /**
     * Stores the inputs with defaults and at once starts the background task, so constructing an
     * instance is enough to show the notification; the task reads the fields set here.
     */
    public SmartNotification(Context context, final PushResponse pushResponse) {
        Logger.info("SmartNotification->", "SmartNotification");
        this.context = context;
        this.pushResponse = pushResponse;
        this.campaignId = 0;
        this.browserType = 0;
        this.smallIconRes = android.R.drawable.ic_media_play;

        // AsyncTask.execute runs doInBackground on a worker thread, so the blocking image
        // downloads in loadBitmap do not run on the calling thread.
        new NotificationTask().execute();

    }

    /**
     * Builds and shows the notification off the main thread.
     */
    public class NotificationTask extends AsyncTask<Void, Void, Void> {


        @Override

        public Void doInBackground(Void... params) {

            // Passes the outer instance's fields; makeNotification then overwrites campaignId and
            // browserType on this same object.
            makeNotification(context, pushResponse);


            return null;

        }


    }


    /**
     * Entry point that returns at once; the new instance is not kept, and its task does the work.
     */
    public static void show(Context context, final PushResponse pushResponse) {

        new SmartNotification(context, pushResponse);
    }


    /**
     * Builds the plain layout with a tap intent and an optional large icon. The large icon is
     * fetched synchronously over the network inside this call; if the fetch fails, the
     * notification is still built without the icon.
     */
    @SuppressLint("NewApi")
    public final Notification buildNotification(String title, String message,
                                                PendingIntent ac_int, int smallIconRes, String largeIconUrl) {
        Notification n = null;
        Logger.info("SmartNotification->", "android >= 3.0 : " + Build.VERSION.SDK_INT);

        Notification.Builder nb = null;


        // From Android O a builder needs a channel id, and this one matches the channel that
        // createChannel registers; otherwise the notification would not be shown there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            nb = new Notification.Builder(context, "news_channel_id");
        }else{
            nb = new Notification.Builder(context);
        }
        // setAutoCancel removes the notification when the user taps it.
        nb.setContentTitle(title).
                setContentTitle(title).
                setContentText(message).
                        setSmallIcon(smallIconRes).setAutoCancel(true);
        nb.setContentIntent(ac_int);

        // loadBitmap returns null on any failure, so a failed fetch only leaves the large icon
        // unset.
        Bitmap bigIconBitmap = loadBitmap(largeIconUrl);
        if (bigIconBitmap != null) {
            nb.setLargeIcon(bigIconBitmap);
        }

        n = nb.build();


        return n;
    }


    /**
     * Same base as buildNotification, plus high priority for versions before O, which have no
     * channels. The builder is then wrapped in BigTextStyle so that the expanded view shows
     * bigText.
     */
    @SuppressLint("NewApi")
    public final Notification buildBigTextNotification(String title, String message,
                                           String bigText, PendingIntent ac_int, int smallIconRes, String largeIconUrl) {
        Notification n = null;


        Notification.Builder nb = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            nb = new Notification.Builder(context, "news_channel_id");
        }else{
            nb = new Notification.Builder(context);
        }
        nb.setContentTitle(title).
                setContentTitle(title).
                setContentText(message).
                setSmallIcon(smallIconRes).setAutoCancel(true)
                .setPriority(Notification.PRIORITY_HIGH)
                ;

        Bitmap bigIconBitmap = loadBitmap(largeIconUrl);
        if (bigIconBitmap != null) {
            nb.setLargeIcon(bigIconBitmap);
        }
        nb.setContentIntent(ac_int);
        // The style attaches itself to nb, so building through col keeps every setting made on nb
        // before.
        Notification.BigTextStyle col = new Notification.BigTextStyle(nb);
        col.bigText(bigText);
        n = col.build();

        return n;
    }


    /**
     * Adds up to two action buttons and a BigPictureStyle image. n is assigned only inside the
     * picture branch, so the method returns null when the big picture cannot be loaded, and
     * makeNotification then posts nothing.
     */
    @SuppressLint("NewApi")
    public final Notification buildBigPictureNotification(String title, String message,
                                                     String bigTextUrl, String buttonText1, int buttonType1, String buttonText2, int buttonType2,
                                                     PendingIntent ac_int, PendingIntent ac_intButton1, PendingIntent ac_intButton2,
                                                     int smallIconRes, String largeIconUrl) {
        Notification n = null;

        Notification.Builder nb = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            nb = new Notification.Builder(context, "news_channel_id");
        }else{
            nb = new Notification.Builder(context);
        }
        nb.setContentTitle(title).
                setContentTitle(title).
                setContentText(message).
                setSmallIcon(smallIconRes).setAutoCancel(true)
                .setPriority(Notification.PRIORITY_HIGH)
                ;
        // A button is added only when its type was given and createActionIntent produced an
        // intent. makeNotification uses -1 for a missing type. createActionIntent returns null for
        // an unknown type or malformed SMS data, so that button is skipped.
        if (buttonType1 != -1 && ac_intButton1 != null) {
            nb.addAction(this.smallIconRes, buttonText1, ac_intButton1);
        }
        if (buttonType2 != -1 && ac_intButton2 != null) {
            nb.addAction(this.smallIconRes, buttonText2, ac_intButton2);
        }
        nb.setContentIntent(ac_int);

        Bitmap bigIconBitmap = loadBitmap(largeIconUrl);
        Logger.info("SmartNotification->", "getBigPictureNotification bigIconBitmap: " + (bigIconBitmap == null ? " jest null" : "nie jest null"));
        if (bigIconBitmap != null) {
            nb.setLargeIcon(bigIconBitmap);

        }
        // Despite its name, bigTextUrl holds an image address here; its bitmap becomes the
        // expanded picture.
        Bitmap bigTextBitmap = loadBitmap(bigTextUrl);
        Logger.info("SmartNotification->", "getBigPictureNotification bigPictureBitmap: " + (bigTextBitmap == null ? " jest null" : "nie jest null"));
        if (bigTextBitmap != null) {

            Notification.BigPictureStyle bps = new Notification.BigPictureStyle(nb)
                    .bigPicture(bigTextBitmap);
            // bps.build builds through nb, so the buttons, tap intent and large icon set above are
            // kept.
            n = bps.build();

        }
        return n;
    }

    /**
     * Builds the PendingIntent for a big-picture button. actionType selects the action string and
     * extras: 0 is a web address, 1 a market name, 2 SMS data and 3 a phone number; any other
     * value returns null. buttonType is passed on as big_picture_button and also chooses the
     * request code offset.
     */
    public final PendingIntent createActionIntent(int actionType, String actionResource, String buttonType) {
        int requestCodeNumber = 200;
        Intent intent = new Intent(context, SmartNotificationActionActivity.class);
        // NEW_TASK allows the activity to start from a context that is not an activity; CLEAR_TOP
        // closes the activities above an instance already in the task and delivers the intent to
        // it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        Bundle b = null;
        switch (actionType) {

            // ACTION_NOTIFICATION_WEB
            case 0:
                intent.setAction("pl.zenteno.android.mobiempush.ACTION_NOTIFICATION_WEB");
                b = new Bundle();
                b.putString("notification_web_url", actionResource);
                b.putInt("campaign_id", campaignId);
                b.putString("big_picture_button", buttonType);
                intent.putExtras(b);

                break;


            // ACTION_NOTIFICATION_MARKET
            case 1:
                intent.setAction("pl.zenteno.android.mobiempush.ACTION_NOTIFICATION_MARKET");
                b = new Bundle();
                b.putString("notification_market_name", actionResource);
                b.putInt("campaign_id", campaignId);
                b.putString("big_picture_button", buttonType);

                intent.putExtras(b);

                break;

            // ACTION_NOTIFICATION_CLICK2CALL
            case 3:
                // For a resource of 12345 the extra is tel:12345.
                String callTo = "tel:" + actionResource;
                intent.setAction("pl.zenteno.android.mobiempush.ACTION_NOTIFICATION_CLICK2CALL");
                b = new Bundle();
                b.putString("notification_call_number", callTo);
                b.putInt("campaign_id", campaignId);
                b.putString("big_picture_button", buttonType);

                intent.putExtras(b);

                break;

            // ACTION_NOTIFICATION_SMS
            case 2:
                // SMS data is the number and the body joined by #%#, so 123#%#Hi gives smsto:123
                // and the body Hi. Any other piece count returns null: no separator, a body that
                // itself contains #%#, or an empty body ("123#%#" splits into one piece).
                String[] smsData = actionResource.split("#%#");
                if (smsData.length != 2){
                    b = null;
                }else {
                    String smsTo = "smsto:" + smsData[0];
                    String messageBody = smsData[1];
                    intent.setAction("pl.zenteno.android.mobiempush.ACTION_NOTIFICATION_SMS");
                    b = new Bundle();
                    b.putString("notification_smsto", smsTo);
                    b.putString("sms_body", messageBody);
                    b.putInt("campaign_id", campaignId);
                    b.putString("big_picture_button", buttonType);

                    intent.putExtras(b);
                }
                break;

            default:
                b = null;
                break;

        }
        // A null bundle means no supported action, so no PendingIntent is created.
        if (b == null) {
            return null;
        } else {
            // The request code is the last four digits of the current millis, e.g. ...12345 gives
            // 2345, plus 10000 for B1 and 20000 for B2; it stays 200 if parsing throws. With
            // FLAG_UPDATE_CURRENT, an existing PendingIntent with the same code and intent would
            // get these extras, so the body (0-9999) and each button keep codes of their own.
            String timestamp = String.valueOf(System.currentTimeMillis());
            try {
                timestamp = timestamp.substring(timestamp.length()-4);
                requestCodeNumber = Integer.valueOf(timestamp) + (buttonType.equals("B1") ? 10000 : 20000);
            }catch (Exception err){};

            return PendingIntent.getActivity(context, requestCodeNumber, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
        }

    }


    /**
     * Builds the PendingIntent for a tap on the notification body and reads the target from the
     * response rather than from a string. Missing fields become empty strings, so, unlike
     * createActionIntent, the SMS case always yields an intent. Only the web action carries
     * browser_type, and none carries big_picture_button. Action types other than 0 to 3 return
     * null.
     */
    public final PendingIntent createActionIntentFromResponse(int actionType, PushResponse pushResponse) {

        int requestCodeNumber = 200;
        Intent intent = new Intent(context, SmartNotificationActionActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        Bundle b = null;
        switch (actionType) {

            // ACTION_NOTIFICATION_WEB
            case 0:
                String web_url = pushResponse.getWebUrl() != null ? pushResponse.getWebUrl() : "";

                intent.setAction("pl.zenteno.android.mobiempush.ACTION_NOTIFICATION_WEB");
                b = new Bundle();
                b.putString("notification_web_url", web_url);
                b.putInt("campaign_id", campaignId);
                b.putInt("browser_type", browserType);

                intent.putExtras(b);

                break;


            // ACTION_NOTIFICATION_MARKET
            case 1:
                String marketName = pushResponse.getMarketName() != null ? pushResponse.getMarketName() : "";

                intent.setAction("pl.zenteno.android.mobiempush.ACTION_NOTIFICATION_MARKET");
                b = new Bundle();
                b.putString("notification_market_name", marketName);
                b.putInt("campaign_id", campaignId);

                intent.putExtras(b);

                break;

            // ACTION_NOTIFICATION_CLICK2CALL
            case 3:
                String callTo = "tel:" + (pushResponse.getPhone() != null ? pushResponse.getPhone() : "");

                intent.setAction("pl.zenteno.android.mobiempush.ACTION_NOTIFICATION_CLICK2CALL");
                b = new Bundle();
                b.putString("notification_call_number", callTo);
                b.putInt("campaign_id", campaignId);

                intent.putExtras(b);

                break;

            // ACTION_NOTIFICATION_SMS
            case 2:

                // For number 123 and body Hi the extras are smsto:123 and sms_body Hi.
                String smsTo = "smsto:" + (pushResponse.getSmsNumber() != null ? pushResponse.getSmsNumber() : "");
                String smsBody = pushResponse.getSmsBody() != null ? pushResponse.getSmsBody() : "";

                intent.setAction("pl.zenteno.android.mobiempush.ACTION_NOTIFICATION_SMS");
                b = new Bundle();
                b.putString("notification_smsto", smsTo);
                b.putString("sms_body", smsBody);
                b.putInt("campaign_id", campaignId);

                intent.putExtras(b);

                break;

            default:
                b = null;
                break;

        }
        if (b == null) {
            return null;
        } else {

            // No offset is added here: a millis value ending in 04321 gives 4321. If parsing
            // throws, the code stays 200.
            String timestamp = String.valueOf(System.currentTimeMillis());
            try {
                timestamp = timestamp.substring(timestamp.length()-4);
                requestCodeNumber = Integer.valueOf(timestamp);
            }catch (Exception err){};

            return PendingIntent.getActivity(context, requestCodeNumber, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
        }

    }


    /**
     * Fetches an image with an HTTP connection and decodes it, blocking the calling thread until
     * done. Returns null on any exception, for example a malformed address, an address that is not
     * HTTP and fails the cast, or a connection or HTTP error, and also when the data is not a
     * decodable image.
     */
    public final Bitmap loadBitmap(String url) {
        try {

            // A null or malformed address throws here and is caught below.
            URL urlConnection = new URL(url);
            HttpURLConnection connection = (HttpURLConnection) urlConnection.openConnection();

            connection.setDoInput(true);
            connection.connect();


            // The stream is closed and the connection released, also when decoding fails.
            try (InputStream input = connection.getInputStream()) {
                // decodeStream returns null rather than throwing when the data is not an image.
                return BitmapFactory.decodeStream(input);
            } finally {
                connection.disconnect();
            }
        } catch (Exception err) {
            Logger.error("SmartNotification->", "getBitmapFromUrl error: " + err.toString());
            return null;

        }
    }


    /**
     * Registers the channel named by every builder. Below Android O channels do not exist, so
     * nothing happens. An existing channel is reused as it is, so changes to the settings here
     * only apply when the channel does not yet exist.
     */
    public void createChannel(NotificationManager notificationManager) {
        String name = "News";
        String CHANNEL_ID = "news_channel_id";

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }

        NotificationChannel myChannel = notificationManager.getNotificationChannel(CHANNEL_ID);

        if (myChannel == null) {
            // IMPORTANCE_HIGH lets the notification pop up on Android O and later, where the
            // priority set on each notification is ignored.
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, name, NotificationManager.IMPORTANCE_HIGH);
            channel.enableLights(false);
            channel.setShowBadge(false);
            channel.enableVibration(false);
            notificationManager.createNotificationChannel(channel);
            Logger.info("SmartNotification->", "createChannel: " + CHANNEL_ID);
        }else{
            Logger.info("SmartNotification->", "createChannel: Existing channel reused");
        }
    }


    /**
     * Called from the task's worker thread. Reads the response with defaults for missing fields
     * and sets campaignId and browserType before any intent is built. It then picks a layout from
     * the special type and posts the result under campaignId. Nothing is posted when the manager
     * is missing, the mapped type is 0, big layouts run below Android 4.1, or the big picture
     * cannot be loaded.
     */
    public final void makeNotification(Context context, PushResponse pushResponse) {

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager == null) {
            Logger.error("SmartNotification->", "makeNotification notificationManager == null, return");
            return;
        }

        // Must come before posting, because on Android O and later a notification sent to a
        // channel that does not exist is not shown.
        createChannel(notificationManager);

        Logger.info("SmartNotification->", "makeNotification pushResponse: " + pushResponse.toString());
        String title = "";
        if (pushResponse.getTitle() != null) {
            title = pushResponse.getTitle();
        }
        String message = "";
        if (pushResponse.getText() != null) {
            message = pushResponse.getText();
        }
        // Must be set before createActionIntentFromResponse reads it for the web action.
        browserType = pushResponse.getBrowserType() != null ? pushResponse.getBrowserType() : 0;
        int action = pushResponse.getActionType() != null ? pushResponse.getActionType() : 0;
        int specialType = pushResponse.getSpecialType() != null ? pushResponse.getSpecialType() : 0;
        int remapSpecialType;
        // Raw special types map to layouts: 0 to none, 1 and 3 to simple, 4 and 5 to big text, 6
        // and 7 to big picture; 2 and any other value fall back to simple. For example, 5 becomes
        // 2 and builds a big-text notification, and 0 reaches the default branch below, so nothing
        // is posted.
        switch (specialType) {
            // no notification
            case 0:
                remapSpecialType = 0;
                break;
            // ACTION_NOTIFICATION_SIMPLE
            case 1:
            case 3:
                remapSpecialType = 1;
                break;
            // ACTION_NOTIFICATION_BIG_TEXT
            case 4:
            case 5:
                remapSpecialType = 2;
                break;
            // ACTION_NOTIFICATION_BIG_PICTURE
            case 6:
            case 7:
                remapSpecialType = 3;
                break;
            default:

                remapSpecialType = 1;
                break;

        }
        specialType = remapSpecialType;

        // Read before the layout switch because every intent builder below puts it in its extras.
        campaignId = pushResponse.getCampaignId() != null ? pushResponse.getCampaignId() : 0;

        // The same address serves as the large icon in every layout and as the expanded picture in
        // the big-picture layout.
        String largeIconUrl = pushResponse.getImageUrl() != null ? pushResponse.getImageUrl() : "";
        Notification notification = null;
        Logger.info("SmartNotification->", "makeNotification specialType=" + specialType);
        switch (specialType) {
            case 1:
                // A null tap intent, from an unknown action type, leaves the notification without
                // a tap target.
                notification = buildNotification(title, message,
                        createActionIntentFromResponse(action, pushResponse), android.R.drawable.star_on, largeIconUrl);
                break;

            case 2:
                // The expanded styles need Android 4.1, so older versions return without showing
                // anything rather than falling back to the plain layout.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                    return;
                }
                Logger.info("SmartNotification->", "BIG_TEXT android 4.1+ : " + Build.VERSION.SDK_INT);
                // The message doubles as the expanded text.
                notification = buildBigTextNotification(title, message,
                        message,
                        createActionIntentFromResponse(action, pushResponse), android.R.drawable.star_on, largeIconUrl);
                break;

            case 3:

                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                    return;
                }
                Logger.info("SmartNotification->", "BIG_PICTURE android 4.1+ : " + Build.VERSION.SDK_INT);
                // The big picture is loaded from the image address; the text stays the message.
                String bigText = largeIconUrl;
                String buttonText1 = pushResponse.getButton1Label() != null ? pushResponse.getButton1Label() : "";
                String actionButton1 = pushResponse.getButton1Url() != null ? pushResponse.getButton1Url() : "";
                // -1 marks a missing button type, so buildBigPictureNotification leaves that
                // button out; createActionIntent also returns null for it.
                int button1Type = pushResponse.getButton1Type() != null ? pushResponse.getButton1Type() : -1;

                String buttonText2 = pushResponse.getButton2Label() != null ? pushResponse.getButton2Label() : "";
                String actionButton2 = pushResponse.getButton2Url() != null ? pushResponse.getButton2Url() : "";
                int button2Type = pushResponse.getButton2Type() != null ? pushResponse.getButton2Type() : -1;

                // Each button gets its own PendingIntent with a request code offset by B1 or B2,
                // so the three intents do not share codes.
                notification = buildBigPictureNotification(title, message,
                        bigText, buttonText1, button1Type, buttonText2, button2Type,
                        createActionIntentFromResponse(action, pushResponse),
                        createActionIntent(button1Type, actionButton1, "B1"),
                        createActionIntent(button2Type, actionButton2, "B2"),

                        android.R.drawable.star_on, largeIconUrl);

                Logger.info("SmartNotification->", "makeNotification Big Text " + (notification != null ? "nie jest null; notification text= " + notification.tickerText : "jest null"));
                break;
            default:
                notification = null;
                break;
        }
        // A null notification here means the special type mapped to no layout or the big picture
        // failed to load; nothing is posted.
        if (notification != null) {
            // Clear the notification when it is pressed
            notification.flags |= Notification.FLAG_AUTO_CANCEL;
            // Every DEFAULT_* bit: sound, vibration and lights.
            notification.defaults = Notification.DEFAULT_ALL;
            // green
            notification.ledARGB = 0xff00ff00;

            // 1 second on, 14 seconds off
            notification.ledOnMS = 1000;
            notification.ledOffMS = 14000;

            // The LED color and timing take effect only with this flag; on Android O and later the
            // channel's settings, which turn lights and vibration off, govern instead.
            notification.flags |= Notification.FLAG_SHOW_LIGHTS;

            try {
                // Using campaignId as the id means a second push for the same campaign replaces
                // the shown notification instead of adding one; a failure to post is logged and
                // dropped.
                notificationManager.notify(campaignId, notification);
            } catch (Exception err) {
                Logger.error("SmartNotification->", "nofify error: " + err.toString());
            };


        }
    }

}
