/*
 * Decides when a push check may run and keeps a repeating wake-up alarm aimed at the app's
 * BootReceiver. configure calls startPushService, which starts SmartJobService only when
 * shouldNotify returns true. shouldNotify throttles attempts with times kept in SharedPreferences
 * and re-arms the alarm through isAlarmScheduled and scheduleAlarm. It also resends any saved
 * clicks through the ClickTracker. prefs and tracker are injected in the constructor, and
 * getInstance keeps a single process-wide instance.
 */
package pl.zenteno.android.smartpush;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.Date;

import javax.inject.Inject;

import pl.zenteno.android.sennik.ClickTracker;
import pl.zenteno.android.sennik.Injector;
import pl.zenteno.android.sennik.Logger;
import pl.zenteno.android.sennik.PushUtils;

public class SmartPush {

    public static final String logTag = Logger.tag("instance");
    /**
     * Volatile so the double-checked locking in getInstance sees a fully built instance.
     */
    public static volatile SmartPush instance;
    @Inject
    public SharedPreferences prefs;
    public Context context;
    @Inject
    public ClickTracker tracker;

    /**
     * Keeps the given context for later alarm and network calls and injects prefs and tracker.
     */
    public SmartPush(Context context){
        Logger.debug(logTag,"instantiate smartpush");
        this.context = context;
        Injector.get(this.context).inject(this);
    }

    /**
     * Double-checked locking: only the first caller's context is kept, and contexts passed in
     * later calls are ignored.
     */
    public static SmartPush getInstance(Context context) {
        SmartPush theInstance = instance;
        if (theInstance == null) {
            synchronized (SmartPush.class) {
                theInstance = instance;
                if (theInstance == null) {
                    instance = theInstance = new SmartPush(context);
                }
            }
        }
        return theInstance;
    }

    /**
     * The interval is 172800000 ms (48 hours) on a first run, otherwise
     * "time_between_notification" with a default of 3600000 ms (1 hour). It serves both as the
     * first delay and as the repeat period, so with the default the alarm fires at now + 1 h and
     * then hourly.
     */
    public final void scheduleAlarm(Context context, boolean firstRun){

        Logger.debug(logTag,"setNextZentenoPush");

        long REPEAT_TIME;

        if (firstRun)
            REPEAT_TIME = 172800000L; // 2 dni w milisekundach
        else
            REPEAT_TIME = PushUtils.getLong(prefs,"time_between_notification",3600000L);

        AlarmManager service = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Logger.debug(logTag,"!!!!!!!set alarm package name = "+ context.getPackageName());
        try{
            // The receiver class is found by name as package name + ".BootReceiver". If it is
            // missing, the error is logged and no alarm is set.
            Intent smartPushIntent = new Intent(context, Class.forName( context.getPackageName() + ".BootReceiver"));
            long nowLong = System.currentTimeMillis();
            Logger.debug(logTag,"setNextZentenoPush now = " + new Date(nowLong).toLocaleString());
            // Request code 0 and the same intent as isAlarmScheduled, so both refer to one
            // PendingIntent. Cancelling it first leaves at most one repeating alarm.
            PendingIntent pendingSmartPushIntent = PendingIntent.getBroadcast(context, 0, smartPushIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            service.cancel(pendingSmartPushIntent);

            service = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            long nextLong = nowLong + REPEAT_TIME;
            service.setRepeating(AlarmManager.RTC_WAKEUP, nextLong, REPEAT_TIME, pendingSmartPushIntent);
            Logger.debug(logTag,"setNextZentenoPush next = " + new Date(nextLong).toLocaleString());
        }
        catch(ClassNotFoundException e1){
            Logger.error(logTag,"setAlarm error: " + e1.toString() );
        }
    }

    public void configure(String developerId){

        Logger.debug(logTag, "configure with developerId = " + developerId);
        startPushService(developerId);
    }

    /**
     * Every path that returns false also refreshes "last_push_try" or schedules an alarm, so
     * repeated calls keep the timers moving.
     */
    public final boolean shouldNotify() {
        /*
            W skrocie zeby wyslac zapytanie przwinno minac conajmniej 5 sekund od
            proby
        */
        long lastPushTry = PushUtils.getLong(prefs,"last_push_try",-1);

        // -1 means no try was ever recorded. Both timestamps are set to now, the 48-hour first-run
        // alarm is scheduled, and the call returns false.
        if (lastPushTry == -1) {

            Logger.debug(logTag, "konstruktor - poczatek - lastPushTry =  " + lastPushTry);
            long nowForFirstPushTry = System.currentTimeMillis();
            prefs.edit().putLong("last_push_try",nowForFirstPushTry).apply();
            prefs.edit().putLong("first_alarm_set_time",nowForFirstPushTry).apply();
            scheduleAlarm(this.context, true);
            return false;
        } else {
            long nowForDiff = System.currentTimeMillis();
            long diff1 = nowForDiff - lastPushTry;
            Logger.debug(logTag, "konstruktor - poczatek - lastPushTry =  " + lastPushTry + " przed sprawdzeniem, aktualnie = " + nowForDiff + "roznica = " + diff1);

            // A call less than 5000 ms after the previous try is rejected, and the alarm is
            // re-armed only if it is missing.
            if (diff1 < 5000) {

                Logger.debug(logTag, "konstruktor - poczatek - lastPushTry =  " + lastPushTry + " wychodzimy bo za szybko nastepna proba");
                prefs.edit().putLong("last_push_try",System.currentTimeMillis()).apply();

                if(!isAlarmScheduled(this.context)) {
                    Logger.debug(logTag, "ustawiam nowy alarm bo juz nie ma");
                    scheduleAlarm(this.context, false);
                }
                return false;
            }
            else {
                long firstAlarmSetTime = PushUtils.getLong(prefs, "first_alarm_set_time", -1);
                Logger.debug(logTag, "konstruktor: firstAlarmSetTime =  " + firstAlarmSetTime);
                // During the first 48 hours after the first alarm the call keeps returning false.
                // After that, the stored time is reset to -1, so this check is skipped from then
                // on.
                if (firstAlarmSetTime != -1) {
                    long diff = nowForDiff - firstAlarmSetTime;
                    if (diff < 172800000) //minelo mniej niz 2 dni
                    {
                        if(!isAlarmScheduled(this.context))
                        {
                            Logger.debug(logTag,"ustawiam nowy alarm bo juz nie ma");
                            scheduleAlarm(this.context, false);
                        }
                        Logger.debug(logTag, "roznica mniejsza wiec jeszcze czekam");
                        return false;
                    } else {
                        Logger.debug(logTag, "konstruktor: now - firstAlarmSetTime =  " + diff + " wywolanie alarmu po 3 minutach");
                        prefs.edit().putLong("last_push_try",System.currentTimeMillis()).apply();
                        prefs.edit().putLong("first_alarm_set_time",-1).apply();
                    }
                }

                if(!isAlarmScheduled(this.context))
                {
                    Logger.debug(logTag,"ustawiam nowy alarm bo juz nie ma");
                    scheduleAlarm(this.context, false);
                }

                // Saved before the network check, so a call made with no network still counts as a
                // try.
                prefs.edit().putLong("last_push_try",System.currentTimeMillis()).apply();
                Logger.debug(logTag, "konstruktor - zapisano lastPushTry = " + System.currentTimeMillis());
                if(PushUtils.getNetworkType(this.context).equals("NONE")){
                    Logger.debug(logTag, "konstruktor - poczatek - brak internetu wychodzimy");
                    return false;
                }
            }
        }

        long lastNotificationTime = PushUtils.getLong(prefs,"last_time_notification",-1);
        Logger.debug(logTag,"konstruktor ZentenoPush - lastNotificationTime: " + new Date(lastNotificationTime).toLocaleString());
        long timeBetweenNotification = PushUtils.getLong(prefs,"time_between_notification",3600000L);
        String jsonToSend;
        try {
            // An OutOfMemoryError while reading the saved clicks discards them by storing ""
            // instead.
            jsonToSend = prefs.getString("notification_saved_clicks", "");
        } catch (OutOfMemoryError e) {
            jsonToSend = "";
            prefs.edit().putString("notification_saved_clicks", "").apply();
        }
        Logger.debug(logTag, "konstruktor - timeBetweenNotification = " + timeBetweenNotification);
        long now = System.currentTimeMillis();

        Logger.debug(logTag, "przed sprawdzeniem czy sa zapamietane klikniecia do wyslania - clicksString = " + jsonToSend);
        // Saved clicks are sent whenever present; this method does not clear them afterwards.
        if (!jsonToSend.equals("")) {
            tracker.send(jsonToSend);
        }

        // With the default 3600000 ms, a last notification 4000000 ms ago returns true and one
        // 3000000 ms ago returns false. The test is strict, and -1 (no notification yet) returns
        // true.
        if(lastNotificationTime != -1) {
            if(now - lastNotificationTime > timeBetweenNotification) {
                Logger.debug(logTag, "konstruktor - minelo wystarczajaco duzo czasu od poprzedniej notyfikacji");
                return true;
            }
            Logger.debug(logTag, "konstruktor - NIE minelo wystarczajaco duzo czasu od poprzedniej notyfikacji");
            return false;
        }
        else
            Logger.debug(logTag, "konstruktor - NIE bylo notyfikacji robimy nowa");
        return true;
    }

    /**
     * FLAG_NO_CREATE makes getBroadcast return null when no matching PendingIntent exists. A
     * missing receiver class also yields false.
     */
    public final boolean isAlarmScheduled(Context context){
        boolean result = false;
        try{
            Intent smartPushIntent = new Intent(context, Class.forName( context.getPackageName() + ".BootReceiver"));
            result = (PendingIntent.getBroadcast(context, 0, smartPushIntent, PendingIntent.FLAG_NO_CREATE) != null);
        }
        catch(ClassNotFoundException e1){
            Logger.error(logTag,"isSmartPushAlarmSet error: " + e1.toString() );
        }
        return result;
    }

    public final void startPushService(String developerId){

        boolean alarmSetted = isAlarmScheduled(this.context);

        Logger.debug(logTag, (alarmSetted? "alarm ustawiony" : "alarm nie ustawiony"));
        Logger.debug(logTag, "SmartPush");
        Logger.debug(logTag, "if przed startem SmartJobService servisu");

        // The developerId reaches the job only through this intent extra, and only when
        // shouldNotify allows it.
        if(shouldNotify()){
            Intent serviceIntent = new Intent(context, SmartJobService.class);
            serviceIntent.putExtra("developerId",developerId);
            SmartJobService.enqueueWork(this.context, serviceIntent);
            Logger.debug(logTag, "po starcie SmartJobService servisu");
        }
    }

    /**
     * The argument must not be null, because isEmpty is called on it. An empty value is stored as
     * "0".
     */
    public void setRodoStatus(String rodOnoff) {
        Logger.debug(logTag, "setRodoStatus " + rodOnoff);
        if (rodOnoff.isEmpty())
            rodOnoff = "0";
       prefs.edit().putString("pl.zenteno.android.mobiempush.rodo",rodOnoff).apply();
    }
}
