/*
 * Sets up the app's SDKs once per process and bridges analytics calls. onCreate starts Facebook
 * app events, Gemius settings, a Timber tree and AppsFlyer, then configures RodoAppConnector with
 * analytics off and this object as listener, and initialises IWA last. The AnalyticsListener
 * methods forward to IWA.INSTANCE, so they rely on that init having run.
 */
package pl.zenteno.android.sennik;

import android.util.Log;

import androidx.multidex.MultiDexApplication;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.facebook.appevents.AppEventsLogger;
import com.gemius.sdk.Config;
import com.gemius.sdk.audience.AudienceConfig;

import java.util.Map;

import pl.obsalix.iwamobilesdk.IWA;
import pl.obsalix.rodo.RodoAppConnector;
import pl.zenteno.android.smartpush.SmartPush;
import timber.log.Timber;

public class DreamApplication extends MultiDexApplication implements AnalyticsListener {
    @Override
    public void endPageView() {
        // Passes zero for all three numbers and false for the flag.
        IWA.INSTANCE.onEndPageView(0.0f, 0.0f, 0.0f, false);
    }

    @Override
    public void setAppState(int id) {
        IWA.INSTANCE.appState.setState(id);
    }

    @Override
    public void trackEvent(String category, String action, String name) {
        IWA.INSTANCE.onEvent(category, action, name);
    }

    @Override
    public void sendPageView(String screenName) {
        // Only the screen name is given; every other argument is null.
        IWA.INSTANCE.onPageView(screenName, null, null, null, null, null, false);
    }

    @Override
    public void sendRodoPageView() {
        // Copies the second value of the analytics pair into SmartPush before logging the fixed
        // "sennik_rodo" page view.
        SmartPush.getInstance(getApplicationContext()).setRodoStatus(RodoAppConnector.getInstance(getApplicationContext()).getAnalyticsPair().second);
        IWA.INSTANCE.onPageView("sennik_rodo", null, null, null, null, null, false);
    }

    @Override
    public void clearAppState(int id) {
        IWA.INSTANCE.appState.clearState(id);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        AppEventsLogger.activateApp(this);
        Config.setLoggingEnabled(false);
        // Forwards only INFO-priority messages to Logcat under the tag "Sennik"; every other
        // priority is dropped.
        Timber.plant(new Timber.Tree() {
            @Override
            public void log(int priority, String tag, String message, Throwable throwable) {
                if (priority == Log.INFO) {
                    Log.i("Sennik", message, throwable);
                }
            }
        });
        // Every callback is empty, so attribution and conversion results are received and ignored.
        AppsFlyerConversionListener appsFlyerConversionListener = new AppsFlyerConversionListener() {
            @Override
            public void onAppOpenAttribution(Map<String, String> attributionData) {
            }

            @Override
            public void onConversionDataSuccess(Map<String, Object> conversionData) {
            }

            @Override
            public void onAttributionFailure(String error) {
            }

            @Override
            public void onConversionDataFail(String error) {
            }
        };
        AppsFlyerLib.getInstance().init(getString(R.string.appsflyer_dev_key), appsFlyerConversionListener, getApplicationContext());
        // Runs after init so the dev key and listener are already set when tracking starts.
        AppsFlyerLib.getInstance().startTracking(this);
        Config.setAppInfo(getString(R.string.app_name), "1.5.0");
        AudienceConfig.getSingleton().setHitCollectorHost(getString(R.string.gemius_collectro_host));
        AudienceConfig.getSingleton().setScriptIdentifier(getString(R.string.gemius_main_script_identifier));
        // Analytics starts disabled, and this application is registered as the listener, as the
        // object that implements AnalyticsListener.
        RodoAppConnector.getInstance(this).setAnalyticsEnabled(false);
        RodoAppConnector.getInstance(this).setClient(RodoAppConnector.RodoClient.ZENTENO);
        RodoAppConnector.getInstance(this).setListener(this);
        IWA.INSTANCE.init(getApplicationContext(), "Sennik");
    }
}
