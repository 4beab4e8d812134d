/*
 * Hosts a WebView for account and subscription pages and turns some of the URLs they open into
 * native actions. newInstance stores the page URL in the arguments, and onCreateView reads it back
 * and loads it, or loads a bundled error page when offline. The WebViewClient maps URLs to
 * actions: going back, confirmation dialogs, clipboard copies, mail intents and logout. It also
 * passes OAuth callback codes to an EmailPresenter, which answers through onEmailAttached (load
 * the account page) or onEmailAttachFailed (show an error dialog).
 */
package com.dalravan.vod.ebonylifetv.fragments;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.bumptech.glide.Glide;
import com.midedex.analytics.SmvAnalytics;
import com.dalravan.vod.ebonylifetv.App;
import com.dalravan.vod.ebonylifetv.MainActivity;
import com.dalravan.vod.ebonylifetv.R;
import com.dalravan.vod.ebonylifetv.adapters.ContentView;
import com.dalravan.vod.ebonylifetv.presenters.AuthCodeContract;
import com.dalravan.vod.ebonylifetv.presenters.EmailPresenter;
import com.dalravan.vod.ebonylifetv.utils.AppUtils;
import com.dalravan.vod.ebonylifetv.utils.NetworkUtils;

import org.json.JSONObject;

public class WebViewFragment extends BaseContentFragment implements ContentView {

    private static final String TAG = WebViewFragment.class.getSimpleName();
    WebView webView;
    /**
     * Static, so every instance shares one value; it is set after any page finishes and after the
     * account page is requested, and nothing here resets it.
     */
    public static boolean pageLoaded = false;
    private String url = "";
    private AuthCodeContract authHandler;


    /**
     * This method instantiate a new WebViewFragment.
     *
     * @param url Receive an url as a parameter. this is the url that will be loaded in the webview
     * @return a new instace of WebViewFragment
     */
    public static WebViewFragment newInstance(String url) {
        // The URL goes into the arguments bundle under "url", so it is kept when the system
        // re-creates the fragment; onCreateView reads the same key.
        WebViewFragment fragment = new WebViewFragment();
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Glide's memory cache must be cleared on the main thread and its disk cache off it, hence the
     * separate thread for the second call.
     */
    private void clearImageCache() {
        Glide.get(getActivity()).clearMemory();
        new Thread(() -> Glide.get(getActivity()).clearDiskCache()).start();

    }

    // Called when the fragment is started
    @Override
    public void onStart(){
        super.onStart();
        AppUtils.dismissLoadingDialog();
        SmvAnalytics.Companion.getInstance().logScreenName(getTag());
    }


    @Override
    public void onEmailAttached() {
        // Success end of the presenter chain: the WebView moves on to the account page built from
        // the activity.
        webView.loadUrl(AppUtils.buildMyAccountUrl(getActivity()));
        pageLoaded = true;
    }

    @Override
    public void onEmailAttachFailed() {
        // Failure end of the presenter chain; OK has no listener, so it only closes the dialog and
        // the current page stays.
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
        alertDialogBuilder.setMessage(getResources().getString(R.string.my_account_error_message));
        alertDialogBuilder.setPositiveButton("OK", null);
        alertDialogBuilder.show();
    }

    // Builds the fragment's view
    @Override
    @SuppressLint("SetJavaScriptEnabled")
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_webview, container,
                false);

        webView = root.findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        // Remote debugging of page content is switched on only for debuggable builds on KitKat or
        // later, where the static switch exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                && (getActivity().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            WebView.setWebContentsDebuggingEnabled(true);
        }

        // Passing this fragment as the ContentView routes the presenter's results to
        // onEmailAttached and onEmailAttachFailed.
        authHandler = new EmailPresenter(this);

        App app = (App) getActivity().getApplication();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            webView.getAutofillHints();
        }

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Clearing history after each load keeps earlier pages out of the WebView's own
                // back history.
                webView.clearHistory();
                pageLoaded = true;
            }

            @Override
            public boolean shouldOverrideUrlLoading(final WebView view, String url) {
                // The checks run in this order and match anywhere in the URL, so any URL
                // containing "home" just goes back, even if a later rule would also match it.
                if(url.contains("home")) {
                    getActivity().onBackPressed();
                    return true;
                }

                // This branch does not return, so the later checks still run, and unless one of
                // them returns true the URL still loads.
                if (url.contains("payment_success")) {
                    AppUtils.cancelVolleyRequests(getActivity());
                    getActivity().onBackPressed();
                }

                if (url.contains("subscription") && url.contains("confirm")) {
                    AppUtils.cancelVolleyRequests(getActivity());
                }

                // Returning true keeps the WebView on its page while the dialog is open; YES posts
                // the cancellation and NO reloads.
                if (url.contains("unsubscribe")) {
                    AppUtils.cancelVolleyRequests(getActivity());
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
                    alertDialogBuilder.setMessage(getResources().getString(R.string.unsubscribe_message));
                    alertDialogBuilder.setPositiveButton("YES", (dialog, which) -> {
                        cancelSubscription(view, app);
                    });
                    alertDialogBuilder.setNegativeButton(R.string.no, (dialog, which) -> view.reload());
                    alertDialogBuilder.setCancelable(true);
                    alertDialogBuilder.show();
                    return true;
                }

                if (url.contains("already_subscribe")) {
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
                    alertDialogBuilder.setTitle(R.string.already_subscribe);
                    alertDialogBuilder.setMessage(getResources().getString(R.string.if_recently));
                    alertDialogBuilder.setPositiveButton(android.R.string.ok, (dialog, which) -> {
                        webView.reload();
                    });
                    alertDialogBuilder.setCancelable(true);
                    alertDialogBuilder.show();
                    return true;
                }

                // For a callback URL ending "?code=abc&state=x", splitting on "?" and then "&"
                // yields "code=abc", whose text after the first "=" is "abc". It is stored, then
                // exchanged. Each piece containing "code" starts its own exchange.
                if (url.startsWith("internal://oauth-callback")) {
                    String[] arrParts = url.split("\\?");
                    for (String arrPart : arrParts) {
                        String[] codeArr = arrPart.split("&");
                        for (String cod : codeArr) {
                            if (cod.contains("code")) {
                                String code = cod.substring(cod.indexOf("=") + 1);
                                SharedPreferences.Editor editor = getActivity().getSharedPreferences("mSharedPreference", Context.MODE_PRIVATE).edit();
                                editor.putString("authorization_code", code);
                                editor.commit();
                                authHandler.exchangeCode(code);
                                AppUtils.cancelVolleyRequests(getActivity());
                                SmvAnalytics.Companion.getInstance().logScreenName("my_account");
                            }
                        }
                    }
                    return true;
                }
                else if (url.startsWith("copy:")){
                    // For "copy:ABC123" element 1 is "ABC123"; text after a further colon is
                    // dropped, and text must follow the first colon for element 1 to exist.
                    String[] arrCopy= url.split(":");
                    ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText("code", arrCopy[1]);
                    clipboard.setPrimaryClip(clip);
                    Toast.makeText(getActivity().getApplicationContext(),R.string.copied_to_clipboard,Toast.LENGTH_SHORT).show();
                    return true;
                }
                else if (url.startsWith("action")){
                    // Goes back without returning, so the URL still reaches the default handling
                    // at the end.
                    getActivity().onBackPressed();
                }
                else if (url.startsWith("mailto:")){
                    // Clears the image caches before the mail app opens; the address is the text
                    // between the first and second colon.
                    clearImageCache();
                    String[] arrMail = url.split(":");
                    Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", arrMail[1], null));
                    startActivity(intent);
                    return true;
                }
                else if (url.contains("sign_out")) {
                    ((MainActivity) getActivity()).showLogoutDialog();
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, url);
            }

            // On newer API levels WebView calls this overload, and the framework's default
            // forwards it to the String overload above, so the same rules apply.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return super.shouldOverrideUrlLoading(view, request);
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                // Page console output goes to logcat as "message @ line: source"; returning true
                // marks it handled.
                Log.d("LOG_WEB",String.format("%s @ %d: %s",
                        consoleMessage.message(),
                        consoleMessage.lineNumber(),
                        consoleMessage.sourceId()));

                return true;
            }
        });

        // Needs the arguments set by newInstance; without them this lookup has no bundle to read.
        url = getArguments().getString("url");

        if (NetworkUtils.isNetworkAvailable(((MainActivity)getActivity()).getContext()))
            webView.loadUrl(url);
        else
            webView.loadUrl("file:///android_res/raw/error.html?");

        return root;
    }

    private void cancelSubscription(WebView view, App app) {
        // POST with no body; success and error both only reload the page, which then shows the
        // server's current state.
        JsonObjectRequest jsonRequest = new JsonObjectRequest(Request.Method.POST, AppUtils.buildPaypalCancelUrl(getActivity().getApplicationContext()), null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject object) {
                Log.d(TAG, "");
                view.reload();
            }
        }, error -> {
            Log.d(TAG, "");
            view.reload();
        });

        app.getRequestQueue().add(jsonRequest);
    }

    @Override
    public void onRefresh() {

    }

}
