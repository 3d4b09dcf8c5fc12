/*
 * Inflates a WebView and an accept button into this layout and shows the consent page passed to
 * loadContent. The page calls back through the JavaScript bridge named MobileAppConnector, and the
 * accept button goes to onAcceptClicked. These paths write consent flags to RodoPrefs, report
 * tracking events to the connector's AnalyticsListener when one is set, and end by calling
 * RodoListener. showView must run before those callbacks because they branch on viewType, and
 * setListener must run before loadContent because the WebView callbacks call listener directly.
 */
package pl.obsalix.rodo;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.net.http.SslError;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.RelativeLayout;

import pl.zenteno.android.sennik.IdResources;
import pl.zenteno.android.sennik.R;
import pl.zenteno.android.sennik.RodoListener;
import pl.zenteno.android.sennik.RodoPrefs;
import pl.zenteno.android.sennik.RodoViewCallbacks;

public class RodoView extends RelativeLayout implements View.OnClickListener, RodoViewCallbacks {
    public Context context;
    public WebView contentWebView;
    public Button acceptButton;
    public RodoPrefs prefs;
    /**
     * Copied from the connector once in initViews, so a later setState on the connector does not
     * reach an existing view.
     */
    public RodoAppConnector.RodoState state;
    public RodoListener listener;
    /**
     * Set by showView; close, onAcceptClicked and onClick all branch on it.
     */
    public RodoActivity.ViewType viewType;
    /**
     * Last URL passed to loadContent, kept so reload can load it again.
     */
    public String url;

    public RodoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public RodoView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public RodoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    public void setAcceptButtonColor(int colorId) {
        // A value that is not a resource id is caught here. In that case the error is logged and
        // the button keeps its current background.
        try {
            acceptButton.setBackgroundResource(colorId);
        } catch (IllegalArgumentException | Resources.NotFoundException e) {
            Log.e("RODO_SDK_ERROR", "Invalid format of color. Please use R.color.name");
        }
    }

    /**
     * Each call re-enables JavaScript, re-registers the bridge and replaces the WebViewClient, so
     * reload repeats the whole setup rather than only the load.
     */
    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public void loadContent(String content) {
        url = content;
        contentWebView.getSettings().setJavaScriptEnabled(true);
        contentWebView.addJavascriptInterface(this, "MobileAppConnector");
        contentWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // Every kind of load error ends in listener.showErrorDialog, and the activity
                // keeps only one dialog visible at a time.
                super.onReceivedError(view, request, error);
                listener.showErrorDialog();
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
                listener.showErrorDialog();
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // The default handling cancels the load, so the page does not open past a failed
                // SSL check.
                super.onReceivedSslError(view, handler, error);
                listener.showErrorDialog();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every link the page follows is handed to an outside activity through
                // ACTION_VIEW. Returning true keeps the WebView on its current page.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                context.startActivity(intent);
                return true;
            }
        });
        contentWebView.loadUrl(content);
    }

    /**
     * Stores the type and sets up the button for it: the accept splash shows the accept text, the
     * settings screen hides the button, and the enable-all splash shows the turn-on text. Each
     * path also reports a display event.
     */
    public void showView(RodoActivity.ViewType viewType) {
        this.viewType = viewType;
        if (viewType == RodoActivity.ViewType.SPLASH_ACCEPT_VIEW) {
            showAcceptRegulations();
        } else if (viewType == RodoActivity.ViewType.SETTINGS_VIEW) {
            hideAcceptButton();
        } else if (viewType == RodoActivity.ViewType.SPLASH_ENABLE_ALL_VIEW) {
            showAcceptButton();
        }
    }

    public void setListener(RodoListener listener) {
        this.listener = listener;
    }

    public boolean canGoBack() {
        return contentWebView != null && contentWebView.canGoBack();
    }

    public void goBack() {
        if (canGoBack()) {
            contentWebView.goBack();
        }
    }

    /**
     * Called from every constructor, so prefs, both child views and state are ready before any
     * other method runs.
     */
    public final void initViews() {
        prefs = RodoPrefs.getInstance(context);
        final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.pl_obsalix_rodosdk_rodo_view, this);
        acceptButton = (Button) findViewById(IdResources.acceptButton);
        contentWebView = (WebView) findViewById(IdResources.contentWebView);
        acceptButton.setOnClickListener(this);
        state = RodoAppConnector.getInstance(context).getState();
    }

    /**
     * The page calls this through the bridge on a WebView background thread, not the UI thread.
     * Settings are marked as changed for any number, but only 0, 1 and 2 map to a flag. For
     * example, changeCheckbox(1, false) clears the partner flag, while 3 changes nothing else.
     */
    @JavascriptInterface
    public void changeCheckbox(int cbNr, boolean isChecked) {
        prefs.markSettingsChanged();
        if (cbNr == 0) {
            onInterestChanged(isChecked);
        } else if (cbNr == 1) {
            onPartnerChanged(isChecked);
        } else if (cbNr == 2) {
            onAnalyticsChanged(isChecked);
        }
    }

    /**
     * Worked cases: on the settings and enable-all screens, close tracks its label when a tracker
     * is set and then cancels. On the accept splash it accepts through onAcceptClicked(false),
     * which tracks nothing further.
     */
    @JavascriptInterface
    public void close() {
        if (RodoAppConnector.getInstance(context).getListener() != null) {
            switch (viewType) {
                case SETTINGS_VIEW:
                    RodoAppConnector.getInstance(context).getListener().trackEvent("rodo", "klik", "x-polityka_prywatnosci");
                    break;
                case SPLASH_ENABLE_ALL_VIEW:
                    RodoAppConnector.getInstance(context).getListener().trackEvent("rodo", "klik", "x-plansza_po_wyl");
                    break;
                case SPLASH_ACCEPT_VIEW:
                    RodoAppConnector.getInstance(context).getListener().trackEvent("rodo", "klik", "x_akceptacja");
                    onAcceptClicked(false);
                    return;
                default:
                    return;
            }
        } else if (viewType == RodoActivity.ViewType.SPLASH_ACCEPT_VIEW) {
            // With no tracking listener, closing the accept splash still counts as acceptance.
            onAcceptClicked(false);
            return;
        }
        listener.onRodoCancelled();
    }

    @JavascriptInterface
    public void remindMeLater() {
        // The remind-later flag is stored before cancelling, so it is kept even though the
        // activity then finishes.
        prefs.setRemindLater(true);
        if (RodoAppConnector.getInstance(context).getListener() != null) {
            RodoAppConnector.getInstance(context).getListener().trackEvent("rodo", "klik", "na_pozniej");
        }
        listener.onRodoCancelled();
    }

    public void reload() {
        loadContent(url);
    }

    /**
     * isManual is true only from the accept button, so only a button press tracks zaakceptuj or
     * the state's accept label; close from the page accepts silently. Worked case: under
     * INT_PARTNERS_ANALYTICS all three consent flags become true, while under any other state only
     * analytics does. onRodoClosed then ends the activity.
     */
    public final void onAcceptClicked(boolean isManual) {
        if (RodoAppConnector.getInstance(context).getListener() != null && isManual) {
            if (viewType == RodoActivity.ViewType.SPLASH_ACCEPT_VIEW) {
                RodoAppConnector.getInstance(context).getListener().trackEvent("rodo", "klik", "zaakceptuj");
            } else {
                RodoAppConnector.getInstance(context).getListener().trackEvent("rodo", "klik", prefs.getAcceptLabel(state));
            }
        }
        // The accept splash records regulations acceptance. The enable-all splash, the only other
        // screen that reaches here, records all enabled.
        if (viewType == RodoActivity.ViewType.SPLASH_ACCEPT_VIEW) {
            prefs.markRegulationsAccepted();
        } else {
            prefs.markAllEnabled();
        }
        if (state == RodoAppConnector.RodoState.INT_PARTNERS_ANALYTICS) {
            prefs.setAnalyticsAccepted(true);
            prefs.setObsalixAccepted(true);
            prefs.setPartnerAccepted(true);
        } else {
            prefs.setAnalyticsAccepted(true);
        }
        listener.onRodoClosed();
    }

    public final void showAcceptButton() {
        acceptButton.setVisibility(VISIBLE);
        acceptButton.setText(R.string.pl_obsalix_rodosdk_rodo_turn_on_regulations);
        if (RodoAppConnector.getInstance(context).getListener() != null) {
            RodoAppConnector.getInstance(context).getListener().trackEvent("rodo", "wyswietlenie", prefs.getDisplayLabel(state));
        }
    }

    public final void hideAcceptButton() {
        acceptButton.setVisibility(GONE);
        if (RodoAppConnector.getInstance(context).getListener() != null) {
            RodoAppConnector.getInstance(context).getListener().trackEvent("rodo", "wyswietlenie", "ustawienia_prywatnosci");
        }
    }

    public final void showAcceptRegulations() {
        acceptButton.setVisibility(VISIBLE);
        acceptButton.setText(R.string.pl_obsalix_rodosdk_rodo_accept_regulations);
        // Records that the splash was shown each time this screen is set up, before the display
        // event.
        prefs.markSplashShown();
        if (RodoAppConnector.getInstance(context).getListener() != null) {
            RodoAppConnector.getInstance(context).getListener().trackEvent("rodo", "wyswietlenie", "plansza_po_splashu");
        }
    }

    public final void onInterestChanged(boolean isChecked) {
        if (RodoAppConnector.getInstance(context).getListener() != null) {
            RodoAppConnector.getInstance(context).getListener().trackEvent("rodo", "klik", "obsalix");
        }
        prefs.setObsalixAccepted(isChecked);
    }

    public final void onPartnerChanged(boolean isChecked) {
        if (RodoAppConnector.getInstance(context).getListener() != null) {
            RodoAppConnector.getInstance(context).getListener().trackEvent("rodo", "klik", "partner");
        }
        prefs.setPartnerAccepted(isChecked);
    }

    public final void onAnalyticsChanged(boolean isChecked) {
        if (RodoAppConnector.getInstance(context).getListener() != null) {
            RodoAppConnector.getInstance(context).getListener().trackEvent("rodo", "klik", "dane_analityczne");
        }
        prefs.setAnalyticsAccepted(isChecked);
    }

    @Override
    public void onClick(View v) {
        // The button is hidden on the settings screen, and this check also ignores clicks there,
        // so only the two splash screens accept.
        if (v == acceptButton && (viewType == RodoActivity.ViewType.SPLASH_ACCEPT_VIEW
                || viewType == RodoActivity.ViewType.SPLASH_ENABLE_ALL_VIEW)) {
            onAcceptClicked(true);
        }
    }
}
