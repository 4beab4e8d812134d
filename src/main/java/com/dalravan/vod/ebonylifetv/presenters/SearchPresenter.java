/*
 * Runs a catalog search over Volley. search builds a GET URL from the query, parses the JSON reply
 * with Gson into a SearchResult and hands it to the view together with the original query. A
 * failed request ends in onSearchFinished instead. The access token header is added only when the
 * user's email is attached.
 */
package com.dalravan.vod.ebonylifetv.presenters;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.GsonBuilder;
import com.dalravan.vod.ebonylifetv.adapters.SearchResultCallback;
import com.dalravan.vod.ebonylifetv.models.SearchResult;
import com.dalravan.vod.ebonylifetv.utils.AppUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SearchPresenter extends BaseApiPresenter implements SearchContract {

    private SearchResultCallback view;
    private static final String TAG = SearchPresenter.class.getSimpleName();

    public SearchPresenter(SearchResultCallback view) {
        super(view.getContext());
        this.view = view;
    }

    @Override
    public void search(final String query) {

        // Uri.encode escapes the query, so "new drama" goes out as "new%20drama"; the preset
        // parameter is always "app".
        final String url = "https://api.streamhost.example/v3/APP_ID_PLACEHOLDER/catalog/search?q=" + Uri.encode(query) + "&preset=app";

        JsonObjectRequest request = new JsonObjectRequest(url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d(TAG, " ");
                        // Gson maps the response's string form onto SearchResult; the query passed
                        // along lets the view tie the result to its search.
                        SearchResult resultSearch = new GsonBuilder().create().fromJson(response.toString(), SearchResult.class);
                        view.onSearchResult(resultSearch, query);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.d(TAG, "Error reponse");
                        view.onSearchFinished();
                    }
                }
        ) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                SharedPreferences prefs = view.getContext().getSharedPreferences(
                        "mSharedPreference", Context.MODE_PRIVATE);
                String token = prefs.getString("access_token", "");
                if (AppUtils.isUserEmailAttached(view.getContext()))
                    headers.put("smv-access-token", token);

                return headers;
            }
        };
        // Uses this presenter's own queue from BaseApiPresenter, not the App's shared queue.
        requestQueue.add(request);

    }

}
