/*
 * Runs a four-step chain after OAuth login. exchangeCode trades the authorization code for tokens
 * through Retrofit, fetchEmail reads the user's email with the new access token, attachEmail links
 * that email to the stored endpoint key, and connectIdentity registers the device with the email
 * as identity. Each step starts only from the previous step's success callback, and all of them
 * share the "mSharedPreference" store for tokens, email and the attached flag. The outcome reaches
 * the ContentView as onEmailAttached or onEmailAttachFailed.
 */
package com.dalravan.vod.ebonylifetv.presenters;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.crashlytics.android.Crashlytics;
import com.midedex.utils.SmvUtils;
import com.dalravan.vod.ebonylifetv.App;
import com.dalravan.vod.ebonylifetv.LoginActivity;
import com.dalravan.vod.ebonylifetv.adapters.ContentView;
import com.dalravan.vod.ebonylifetv.models.OauthEmailResponse;
import com.dalravan.vod.ebonylifetv.services.SmvService;
import com.dalravan.vod.ebonylifetv.utils.AppUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Exchanges an OAuth authorization code for a user access token, fetches the user's email
 * and attaches it to this device.
 */
public class EmailPresenter extends BaseApiPresenter implements AuthCodeContract {

    private static final String TAG = EmailPresenter.class.getSimpleName();

    private final Context context;
    /**
     * The same preference file the WebView fragment writes the authorization code to.
     */
    private SharedPreferences prefs;
    /**
     * Provides the shared request queue that every Volley request here is added to.
     */
    private App app;
    /**
     * Gets onEmailAttached when the chain succeeds and onEmailAttachFailed on most failures.
     */
    private ContentView view;

    /**
     * Gets the App from the application context; the second constructor takes it from the login
     * activity instead.
     */
    public EmailPresenter(ContentView view) {
        super(view.getContext());
        context = view.getContext();
        this.view = view;
        prefs = context.getSharedPreferences( "mSharedPreference", Context.MODE_PRIVATE);
        app = (App) context.getApplicationContext();
    }

    public EmailPresenter(ContentView view, LoginActivity act){
        super(view.getContext());
        context = view.getContext();
        this.view = view;
        prefs = context.getSharedPreferences( "mSharedPreference", Context.MODE_PRIVATE);
        app = (App)act.getApplication();
    }

    private void fetchEmail() {

        String endpoint = "https://api.streamhost.example/v2/identity/email";

        // With a null body Volley sends a GET; the header below carries the token that
        // exchangeCode stored.
        JsonObjectRequest request = new JsonObjectRequest(endpoint, null, new com.android.volley.Response.Listener<JSONObject>(){

            @Override
            public void onResponse(JSONObject response) {
                try {
                    // Success needs the body's "code" string to parse to 200; the email is the
                    // "key" field of "data". An exception here, such as a missing field, is only
                    // logged and the view gets no callback.
                    if (Integer.parseInt(response.getString("code")) == 200) {
                        JSONObject jsonObject = response.getJSONObject("data");
                        SharedPreferences.Editor editor = prefs.edit();
                        editor.putString("user_email", jsonObject.getString("key"));
                        editor.apply();
                        attachEmail(jsonObject.getString("key"));
                    } else {
                        view.onEmailAttachFailed();
                        Crashlytics.log( " getEmailFromBackEnd 1 -> " + response.toString());
                    }
                } catch (Exception e) {
                    Crashlytics.logException(e);
                    Crashlytics.log(" getEmailFromBackEnd ko Exception -> " + e.toString());
                }
            }
        }, error -> {
            Crashlytics.getInstance();
            Crashlytics.log("getEmailFromBackEnd => onErrorResponse " + error.toString());
            view.onEmailAttachFailed();
        } ) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<String, String>();
                // Read when Volley sends the request, so it sees the token applied in
                // exchangeCode's callback.
                String access_token = prefs.getString("user_access_token", "");
                headers.put("Smv-Access-Token", access_token);
                return headers;
            }
        };
        app.getRequestQueue().add(request);
    }

    private void attachEmail(String email) {
        String endpoint_key = prefs.getString("endpoint_key", "");
        String access_token = prefs.getString("user_access_token", "");
        String endpoint = "https://api.streamhost.example/v2/endpoint/" + endpoint_key + "/email/" + email + "/attach";

        Map<String, String> params = new HashMap<String, String>();
        // The body carries the user access token as email_access_token; a non-null body makes
        // Volley send a POST.
        params.put("email_access_token", access_token);

        JSONObject jsonBody = new JSONObject(params);

        Request<JSONObject> request = new JsonObjectRequest(endpoint, jsonBody, response -> {
            Crashlytics.getInstance();
            Crashlytics.log( "attachEmail is ok ");
            connectIdentity(email);
        }, error -> {
            try {
                Crashlytics.getInstance();
                Crashlytics.log("attachEmail -> onErrorResponse ");
                // An error body with code ERR_ER_ALREADY_ATTACHED counts as success: onEmailAttached
                // runs, but connectIdentity and markEmailAttached are skipped. Any other code, a
                // missing body, or unparsable JSON leads to onEmailAttachFailed.
                if (error.networkResponse != null && error.networkResponse.data != null) {
                    String responseBody = new String(error.networkResponse.data);
                    JSONObject jsonObject = new JSONObject(responseBody);
                    String errorCode = jsonObject.getString("code");
                    if(errorCode.equals("ERR_ER_ALREADY_ATTACHED"))
                        view.onEmailAttached();
                    else {
                        view.onEmailAttachFailed();
                        Crashlytics.getInstance();
                        Crashlytics.log("attachEmail -> onErrorResponse 1");
                    }
                } else { view.onEmailAttachFailed(); }
            } catch (JSONException e) {
                e.printStackTrace();
                view.onEmailAttachFailed();
                Crashlytics.getInstance();
                Crashlytics.log("attachEmail -> JSONException 2");
            }
        } ){
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<String, String>();
                String token = prefs.getString("access_token", "");
                headers.put("Smv-Access-Token", token);
                return headers;
            }
        };
        // A 30000 ms timeout with 0 retries and 0.0 backoff means a single attempt that may wait
        // up to 30 seconds.
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 0, 0.0F));
        app.getRequestQueue().add(request);
    }

    public void connectIdentity(String email) {
        Map<String, String> parameters = new HashMap<String, String>();
        // Both values go out as fields of the JSON body of a POST.
        parameters.put("device_key", SmvUtils.Companion.getStoredEndpointKey(context));
        parameters.put("identity", email);

        final String url = "https://api.streamhost.example/v2/client/CLIENT_KEY_PLACEHOLDER/connection";

        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, new JSONObject(parameters), response -> {
            // A response without "message" calls neither callback; only "ok" counts as success,
            // and markEmailAttached runs before the view is told.
            if (response.has("message")) {
                try {
                    if (response.getString("message").equals("ok")) {
                        markEmailAttached();
                        view.onEmailAttached();
                    } else view.onEmailAttachFailed();
                } catch (JSONException e) {
                    e.printStackTrace();
                    view.onEmailAttachFailed();
                }
            }
        }, error -> {
            view.onEmailAttachFailed();
        });

        app.addToRequestQueue(request);
    }

    @Override
    public void exchangeCode(String code) {

        // The editor is created here but written only in the callback, and only when the body
        // reports code 200.
        SharedPreferences.Editor editor = prefs.edit();
        Map<String, String> params = new HashMap<>();
        params.put("grant_type", "authorization_code");
        params.put("code", code);

        SmvService smvService = service.buildApi(context);

        // Sends grant_type=authorization_code with the code, the OAuth 2.0 code-grant fields.
        Call<OauthEmailResponse> response = smvService.getEmail(params);


        response.enqueue(new Callback<OauthEmailResponse>() {
            @Override
            public void onResponse(Call<OauthEmailResponse> call, Response<OauthEmailResponse> response) {
                // Retrofit gives a null body for non-2xx statuses, so those and any body code
                // other than 200 both end in onEmailAttachFailed.
                if (response.body() != null && response.body().getCode() == 200) {
                    editor.putString("user_access_token", response.body().getData().getAccessToken());
                    editor.putString("user_refresh_token", response.body().getData().getRefreshToken());
                    // The tokens and expiry are applied before fetchEmail, which reads the access
                    // token back from prefs.
                    editor.putInt("user_expires_in", response.body().getData().getExpiresIn());
                    editor.apply();
                    fetchEmail();
                } else view.onEmailAttachFailed();
            }

            @Override
            public void onFailure(Call<OauthEmailResponse> call, Throwable t) {
                // A transport failure is logged and reloads the login page, like a refused code.
                Log.d(TAG, String.valueOf(t.getMessage()));
                view.onEmailAttachFailed();
            }
        });
    }

    private void markEmailAttached() {
        // The flag is written with commit, which is synchronous, before Crashlytics gets the same
        // email that the toast shows.
        Toast.makeText(context, AppUtils.getUserEmail(context),Toast.LENGTH_SHORT).show();
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean( "is_user_email_attached", true);
        editor.commit();
        Crashlytics.setUserEmail((AppUtils.getUserEmail(context)));
    }
}
