/*
 * Hosts the app's navigation. The drawer, the toolbar header and the search box feed section
 * choices into openSection. openSection builds a fragment and a key and hands them to
 * showFragment, which adds the fragment to container_body and pushes a back-stack entry with the
 * same name as its tag. Live playback, the account page and playlists first ask the static
 * smvManager for access through callbacks. They then start ExoPlayerActivity or fall back to the
 * subscription page or a session-expired dialog. Back presses, back-stack changes and search
 * results look fragments up by those tags. onCreate must run first, since it assigns smvManager
 * and the header views the other methods use.
 */
package com.dalravan.vod.ebonylifetv;

import android.app.AlertDialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.MenuItemCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.bumptech.glide.Glide;
import com.crashlytics.android.Crashlytics;
import com.midedex.SmvManager;
import com.midedex.analytics.SmvAnalytics;
import com.midedex.callbacks.ContextProvider;
import com.midedex.smvCounter.CrashHandler;
import com.midedex.utils.SmvUtils;
import com.dalravan.vod.ebonylifetv.adapters.SearchResultCallback;
import com.dalravan.vod.ebonylifetv.fragments.BaseContentFragment;
import com.dalravan.vod.ebonylifetv.fragments.Category;
import com.dalravan.vod.ebonylifetv.fragments.FragmentDrawer;
import com.dalravan.vod.ebonylifetv.fragments.HomeFragment;
import com.dalravan.vod.ebonylifetv.fragments.SearchResultFragment;
import com.dalravan.vod.ebonylifetv.fragments.SeriesListFragment;
import com.dalravan.vod.ebonylifetv.fragments.WebViewFragment;
import com.dalravan.vod.ebonylifetv.models.EpisodesItem;
import com.dalravan.vod.ebonylifetv.models.Movie;
import com.dalravan.vod.ebonylifetv.presenters.SearchContract;
import com.dalravan.vod.ebonylifetv.presenters.SearchPresenter;
import com.dalravan.vod.ebonylifetv.utils.AppUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class MainActivity extends AppCompatActivity
        implements FragmentDrawer.SectionSelectListener, FragmentManager.OnBackStackChangedListener, SearchResultCallback,
        ContextProvider{

    /**
     * Navigation drawer fragment taken from the layout; onCreate sets it up and registers this
     * activity as its section listener.
     */
    private FragmentDrawer drawerFragment;
    /**
     * Assigned in onCreateOptionsMenu from the search menu item, so it is null until the options
     * menu has been created.
     */
    public SearchView searchView;
    /**
     * Assigned in onCreate from SmvManager.ConfigStore, so it is null before the first onCreate.
     */
    public static SmvManager smvManager;

    /**
     * Toolbar text title; in each branch of updateHeader that changes the header, exactly one of
     * this and headerImage is visible.
     */
    private TextView titleText;
    private ImageView headerImage;
    /**
     * Created on the first search result and kept; later results reach it through updateResults or
     * by detaching and re-attaching it.
     */
    private SearchResultFragment searchResultFragment;
    /**
     * Presenter for the latest submitted query; replaced on every non-empty submit.
     */
    private SearchContract searchTask;
    /**
     * Removes only the user access token from the private preferences file; apply writes
     * asynchronously. detachEndpoint calls this after it has already copied the token into its
     * request body, so the request is unaffected.
     */
    private void clearAccessToken(){

        SharedPreferences.Editor editor = getApplicationContext().getSharedPreferences("mSharedPreference", Context.MODE_PRIVATE).edit();
        editor.remove("user_access_token");
        editor.apply();
    }

    /**
     * Opens the system share chooser with a plain-text subject and the about-us link string
     * resource as the body.
     */
    private void shareApp(){

        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, "Check out StreamBox");
        // Add data to the intent, the receiving app will decide
        // what to do with it.
        String link = getString(R.string.about_us_link);
        intent.putExtra(Intent.EXTRA_TEXT, link);

        startActivity(Intent.createChooser(intent, "Share via"));
    }

    /**
     * Finds the fragment whose tag equals the name of the top back-stack entry, which holds
     * because showFragment uses one key for both. It needs at least one entry and returns null if
     * no fragment carries that tag.
     */
    private Fragment getCurrentFragment(){
        FragmentManager manager = getSupportFragmentManager();
        String tag = manager.getBackStackEntryAt(manager.getBackStackEntryCount()-1).getName();

        return manager.findFragmentByTag(tag);
    }
    /**
     * Same lookup one entry below the top, so it needs at least two entries; onBackPressed calls
     * it only then. It also logs that entry's name as the screen being returned to.
     */
    private Fragment getPreviousFragment(){
        FragmentManager manager = getSupportFragmentManager();
        String previousFragmentTag = manager.getBackStackEntryAt(
                manager.getBackStackEntryCount() - 2).getName();
        Fragment previousFragment = manager.findFragmentByTag(previousFragmentTag);

        SmvAnalytics.Companion.getInstance().logScreenName(previousFragmentTag);
        return previousFragment;
    }

    /**
     * Maps a section to a fragment and a back-stack key, which are pushed together at the end.
     * LIVE, MY_ACCOUNT, SHARE and LOGOUT leave fragment null and act on their own through an
     * access callback, the share sheet or a dialog.
     */
    public void openSection(Category section) {
        Fragment fragment = null;
        String key = "";
        // Breadcrumb of the chosen section for crash reports.
        Crashlytics.log(section.title + " " + section.key);
        switch (section) {
            case HOME:
                fragment = new HomeFragment();
                key = "home";
                break;

            case NEW_ARRIVAL:
                 fragment = SeriesListFragment.newInstance(section);
                 key = "serie-new-arrival";
                break;

            case LIVE:

                // The dialog stays up until one of the two callbacks below dismisses it.
                AppUtils.showLoadingDialog(MainActivity.this, getString(R.string.please_wait));

                // The same channel id "211" goes to checkAccess and playLiveChannel, so change
                // both together. Navigation happens only inside the callback: onDenied opens the
                // subscription section and onAllowed starts the stream.
                smvManager.checkAccess("211", new ContextProvider.AccessCallback() {
                    @Override
                    public void onDenied() {

                        AppUtils.dismissLoadingDialog();

                        // Re-enters openSection, so the subscription page is built and pushed by
                        // the normal path below.
                        openSection(Category.SUBSCRIPTION);

                    }

                    @Override
                    public void onAllowed() {
                        playLiveChannel("211");
                        AppUtils.dismissLoadingDialog();
                    }
                });
                break;

            case COMING_SOON:
                fragment = SeriesListFragment.newInstance(section);
                key = "serie-list-section-coming-soon";
                break;

            case MOST_WATCHED:
                fragment = SeriesListFragment.newInstance(section);
                key = "serie-list-section-most-watched";
                break;

            case DRAMA_SERIES:
                fragment = SeriesListFragment.newInstance(section);
                key = "serie-list-section-drama-series";
                break;

            case DRAMA_MOVIES:
                fragment = SeriesListFragment.newInstance(section);
                key = "serie-list-section-drama-movies";
                break;

            case NOLLYWOOD_MOVIES:
                fragment = SeriesListFragment.newInstance(section);
                key = "serie-list-section-nollywood-movies";
                break;

            case REALITY:
                fragment = SeriesListFragment.newInstance(section);
                key = "serie-list-section-reality";
                break;

            case EVENTS:
                fragment = SeriesListFragment.newInstance(section);
                key = "serie-list-section-events";
                break;

            case ENTERTAINMENT:
                fragment = SeriesListFragment.newInstance(section);
                key = "serie-list-section-entertainment";
                break;

            case TALK:
                fragment = SeriesListFragment.newInstance(section);
                key = "serie-list-section-talk";
                break;

            case COMEDY:
                // Keys containing "section-" match what updateHeader parses; this one would give
                // the name "comedy" and so the image title-comedy.png.
                fragment = SeriesListFragment.newInstance(section);
                key = "serie-list-section-comedy";
                break;

            case DOCUMENTARY:
                fragment = SeriesListFragment.newInstance(section);
                key = "serie-list-section-documentary";
                break;

            case NEW_RELEASES:
                fragment = SeriesListFragment.newInstance(section);
                key = "serie-list-section-new-releases";
                break;

            case PREMIUM:
                fragment = SeriesListFragment.newInstance(section);
                key = "serie-list-section-premium-movies-and-series";
                break;

            case TRENDING_NOW:
                fragment = SeriesListFragment.newInstance(section);
                key = "serie-list-section-trending-now";
                break;

            case EBONILIFE_Z:
                fragment = SeriesListFragment.newInstance(section);
                key = "serie-list-section-ebonylife-z";
                break;

            case EBONILIFE_DRAMA:
                fragment = SeriesListFragment.newInstance(section);
                key = "serie-list-section-ebonylife-drama";
                break;

            case EBONILIFE_EXCITE:
                fragment = SeriesListFragment.newInstance(section);
                key = "serie-list-section-ebonylife-excite";
                break;

            case EBONILIFE_YOU:
                fragment = SeriesListFragment.newInstance(section);
                key = "serie-list-section-ebonylife-you";
                break;

            case EBONILIFE_TALK:
                fragment = SeriesListFragment.newInstance(section);
                key = "serie-list-section-ebonylife-talk";
                break;

            case EBONILIFE_MOVIES:
                fragment = SeriesListFragment.newInstance(section);
                key = "serie-list-section-ebonylife-movies";
                break;

            case MY_ACCOUNT:
                // Access is checked against the stored user email. The callback shows its own
                // fragment, so the outer fragment stays null and nothing more is pushed for this
                // case.
                smvManager.checkAccess(AppUtils.getUserEmail(getApplicationContext()), new SmvManager.BooleanAccessCallback() {
                    @Override
                    public void isAllowed(boolean allowed) {

                        String url;
                        // This local key shadows the outer one; only this one reaches
                        // showFragment.
                        String key;

                        if(allowed) {

                            // With an attached email the account page is shown; otherwise the
                            // login page is shown under "logging", the same key LOGIN uses.
                            if(AppUtils.isUserEmailAttached(getApplicationContext())){
                                url = AppUtils.buildMyAccountUrl(getApplicationContext());
                                key = "my_account";
                            }else{
                                url = AppUtils.getLoginUrl();
                                key = "logging";

                            }

                            showFragment(WebViewFragment.newInstance(url), key, true);

                        } else {
                            // Show error message
                            showSessionExpiredDialog();
                        }

                    }
                });



                break;
            case SUBSCRIPTION:
                // Without an attached email this shows the login page, still under the
                // "subscription" key.
                if(AppUtils.isUserEmailAttached(getApplicationContext())) {
                    fragment = WebViewFragment.newInstance(AppUtils.buildSubscriptionUrl(getApplicationContext()));
                }else{
                    fragment = WebViewFragment.newInstance(AppUtils.getLoginUrl());

                }
                key = "subscription";
                break;
            case CONTACT:
                // Only the contact page carries the stored endpoint key as a query parameter; the
                // other static pages take none.
                String url = "https://statics.vod.example/clients/YOUR_CLIENT_ID/app/contact.html?endpoint_skey=" + SmvUtils.Companion.getStoredEndpointKey(getApplicationContext());
                fragment = WebViewFragment.newInstance(url);
                key = "contact";
                break;
            case ABOUT_US:
                String about = "https://statics.vod.example/clients/YOUR_CLIENT_ID/app/about-us.html";
                fragment = WebViewFragment.newInstance(about);
                key = "about_us";
                break;
            case TERMS_OF_USE:
                fragment = WebViewFragment.newInstance("https://statics.vod.example/clients/YOUR_CLIENT_ID/app/terms-of-use.html");
                key = "terms_of_use";
                break;
            case LOGIN:
                fragment = WebViewFragment.newInstance(AppUtils.getLoginUrl());
                key = "logging";
                break;
            case FAQ:
                fragment = WebViewFragment.newInstance("https://statics.vod.example/clients/YOUR_CLIENT_ID/app/FAQ.html");
                key = "faq";
                break;
            case SHARE:
                shareApp();
                break;
            case LOGOUT:
                showLogoutDialog();
                break;

            default:
                break;
        }

        // Null for the sections that act on their own and for the default case, so no entry is
        // pushed for them.
        if (fragment != null) {
            showFragment(fragment, key, true);

        }
    }

    /**
     * Logs the live view, then builds the stream URL from the channel id and the stored access
     * token and opens the player in live mode through the isLive extra. The LIVE case calls this
     * only after checkAccess allows it.
     */
    public void playLiveChannel(final String channelId) {


        SmvAnalytics.Companion.getInstance().logLive(channelId, "StreamBox Live");


        final String url = AppUtils.buildLiveStreamUrl(channelId, AppUtils.getAccessToken(getApplicationContext()));
        Intent videoIntent = new Intent(MainActivity.this, ExoPlayerActivity.class);
        videoIntent.setData(Uri.parse(url));
        videoIntent.putExtra("isLive", true);
        this.startActivity(videoIntent);


    }

    /**
     * Picks the toolbar header from a key. An empty string restores the logo image. Four sections
     * get a fixed uppercase text title, e.g. "serie-list-section-trending-now" shows TRENDING NOW.
     * Any other string with "section-" loads a title image, e.g. "serie-list-section-reality"
     * loads title-reality.png. A string without "section-" leaves the header as it is.
     */
    public void updateHeader(String url) {
        if (url != null && url.equals("")) {
            headerImage.setImageResource(R.drawable.logo);
            headerImage.setVisibility(View.VISIBLE);
            titleText.setVisibility(View.GONE);
        } else {
            if (url.contains("section-")) {
                if (url.contains("coming-soon") || url.contains("premium-movies-and-series") ||
                        url.contains("trending-now") || url.contains("new-releases")) {

                    // These repeat the outer checks to choose the text; the order decides when a
                    // string matches several, so coming-soon wins.
                    if(url.contains("coming-soon"))
                        titleText.setText("Coming Soon".toUpperCase());
                    else if(url.contains("premium-movies-and-series"))
                        titleText.setText("Premium Movies & Series".toUpperCase());
                    else if(url.contains("trending-now"))
                        titleText.setText("Trending Now".toUpperCase());
                    else if(url.contains("new-releases"))
                        titleText.setText("New Releases".toUpperCase());

                    headerImage.setVisibility(View.GONE);
                    titleText.setVisibility(View.VISIBLE);
                } else {

                    // segments[1] is the text between the first "section-" and the next one, or
                    // the end of the string.
                    String[] segments = url.split("section-");

                    String img_name = segments[1];

                    Glide.with(getApplicationContext())
                            .load("https://statics.vod.example/clients/YOUR_CLIENT_ID/app/img/title-" + img_name + ".png")
                            .into(headerImage);

                    headerImage.setVisibility(View.VISIBLE);
                    titleText.setVisibility(View.GONE);
                }
            }

        }
    }

    /**
     * Closes the searching dialog opened in onQueryTextSubmit.
     */
    @Override
    public void onSearchFinished() {

        AppUtils.dismissLoadingDialog();
    }

    @Override
    public void onLoadFailed(Throwable e) {

    }

    @Override
    public void onRequestFailed(Throwable e) {

    }

    /**
     * Stores the result in SearchResultFragment's static field and then shows it. If the search
     * fragment is on top it is updated in place. If a "search" tag exists lower down it is redrawn
     * there. Otherwise it is pushed as a new "search" entry.
     */
    @Override
    public void onSearchResult(com.dalravan.vod.ebonylifetv.models.SearchResult result, String query) {

        AppUtils.dismissLoadingDialog();

        SearchResultFragment.searchResult = result;

        // Built only once, so newInstance receives the first search's result and query; later
        // searches rely on updateResults or the static field.
        if (searchResultFragment == null)
            searchResultFragment = SearchResultFragment.newInstance(result, query);

        if(getCurrentFragment() instanceof SearchResultFragment){

            searchResultFragment.updateResults(result, query);
        }else{
            FragmentManager manager = getSupportFragmentManager();
            String tag = "search";

            Fragment frag = manager.findFragmentByTag(tag);

            if( frag!= null){

                // Detaching and then attaching in one transaction rebuilds the fragment's view
                // without adding a back-stack entry.
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.detach(searchResultFragment);
                transaction.attach(searchResultFragment);
                transaction.commit();

            }else{

                showFragment(searchResultFragment, "search", true);
            }
        }
    }

    @Override
    public Context getContext() {
        // Gives the application context, which outlives this activity.
        return getApplicationContext();
    }

    /**
     * Runs on every back-stack change once showFragment has registered it. It closes an open
     * drawer. If the new top is a BaseContentFragment and the static WebViewFragment.pageLoaded
     * flag is set, it refreshes that fragment once and clears the flag.
     */
    @Override
    public void onBackStackChanged() {

        DrawerLayout drawer = findViewById(R.id.drawer_layout);

        if (drawer.isDrawerOpen(Gravity.START)) {
            drawer.closeDrawer(Gravity.START);
        }

        Fragment fragment = getCurrentFragment();
        if(fragment instanceof BaseContentFragment){

            if(WebViewFragment.pageLoaded) {

                BaseContentFragment baseContentFragment = ((BaseContentFragment) fragment);
                baseContentFragment.onRefresh();
                WebViewFragment.pageLoaded = false;
            }

        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Passes only the request and result codes on, not the data intent; startPlayer launches
        // the player with request code 0.
        smvManager.handleActivityResult(requestCode, resultCode);

    }

    /**
     * An open drawer is closed first and nothing else happens. With fewer than two entries the
     * activity finishes. Otherwise the entry below the top decides: a web page opens HOME as a new
     * entry instead of popping, and home resets the header to the logo before popping.
     */
    @Override
    public void onBackPressed() {

        DrawerLayout drawer = findViewById(R.id.drawer_layout);

        if (drawer.isDrawerOpen(Gravity.START)) {
            drawer.closeDrawer(Gravity.START);
        }else{

            if(getSupportFragmentManager().getBackStackEntryCount() < 2){// Back to device home
                this.finish();
            }else {
                // Every fragment below the top must be a BaseContentFragment for this cast to
                // succeed.
                BaseContentFragment pre_fragment = (BaseContentFragment) getPreviousFragment();
                if (pre_fragment instanceof WebViewFragment) {
                    openSection(Category.HOME);
                }else if(pre_fragment instanceof HomeFragment){
                    updateHeader("");
                    getSupportFragmentManager().popBackStack();
                }else {
                    getSupportFragmentManager().popBackStack();
                }

            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        VolleyLog.DEBUG = true;
        // Sends uncaught exceptions on threads without their own handler to CrashHandler.
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler
                (this));
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);

        Toolbar toolbar = findViewById(R.id.toolbar_main);
        setSupportActionBar(toolbar);
        
        titleText = toolbar.findViewById(R.id.toolbar_title_main);
        headerImage = toolbar.findViewById(R.id.image_logo_header);

        // Same view id as headerImage, looked up again as an ImageButton so that a tap on the
        // header opens About Us.
        ImageButton logoButton = toolbar.findViewById(R.id.image_logo_header);

        logoButton.setOnClickListener(v -> openSection(Category.ABOUT_US));

        // Must be set before openSection runs below, because LIVE, MY_ACCOUNT and onActivityResult
        // use smvManager.
        smvManager = SmvManager.ConfigStore.get();
        smvManager.init(this);


        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar,
                R.string.drawer_open,
                R.string.drawer_close);
        
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        drawerFragment = (FragmentDrawer) getSupportFragmentManager().findFragmentById(
                R.id.fragment_navigation_drawer);

        drawerFragment.setUp(R.id.fragment_navigation_drawer,
                findViewById(R.id.drawer_layout), toolbar);

        drawerFragment.setSectionListener(this);

        /*
         * Get Extra info
         * */
        Bundle extras = getIntent().getExtras();

        // A "key" extra equal to Category.LOGIN opens the login page, and anything else opens
        // HOME. Enum constants keep their identity through serialization, so == is a valid
        // comparison here.
        if(extras != null){
            Serializable category = extras.getSerializable("key");

            if(category == Category.LOGIN){

                openSection(Category.LOGIN);

            }else{
                openSection(Category.HOME);
            }
        }else{
            openSection(Category.HOME);
        }

        // A launch intent with no action makes equals throw, and the catch below absorbs it; only
        // the "notification" action shows the message dialog.
        try {
            String action = getIntent().getAction();
            if (action.equals("notification")) {
                showNotification(getIntent());
            }
        }catch(Exception e){
            e.printStackTrace();
        }
        // Tags crash reports with the stored user email.
        Crashlytics.setString("email", AppUtils.getUserEmail(getApplicationContext()));
        Crashlytics.setUserEmail(AppUtils.getUserEmail(getApplicationContext()));

        smvManager.register(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate menu to add items to action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);

        // Associate searchable configuration with the SearchView
        SearchManager searchManager =
                (SearchManager)getSystemService(Context.SEARCH_SERVICE);
        // A non-empty submitted query shows a loading dialog, starts a SearchPresenter that
        // reports back through SearchResultCallback, and collapses the search view. Returning
        // false lets SearchView also run its default submit handling with the searchable info set
        // here.
        final MenuItem searchItem = menu.findItem(R.id.action_search);
        searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
        searchView.setSearchableInfo(
                searchManager.getSearchableInfo(getComponentName()));


        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextSubmit(String query) {
                if (query.length() > 0) {

                    AppUtils.showLoadingDialog(MainActivity.this, getString(R.string.searching));
                    searchTask = new SearchPresenter(MainActivity.this);
                    searchTask.search(query);
                    searchItem.collapseActionView();
                }
                return false;
            }

        });
        return true;
    }


    @Override
    protected void onNewIntent (Intent intent){
        super.onNewIntent(intent);
        try {
            // Handles intents delivered to this existing activity; only the "notification" action
            // shows the message dialog.
            if (intent.getAction() != null && intent.getAction().equals("notification")) {
                showNotification(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * The dialog cannot be cancelled, so OK is the only way out, and it signs the user out through
     * detachEndpoint.
     */
    public void showSessionExpiredDialog(){

        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setMessage(R.string.dialog_message);

        builder.setPositiveButton(android.R.string.ok, (dialog, which) -> {
            AppUtils.showLoadingDialog(MainActivity.this, "");
            detachEndpoint();

        });

        builder.setCancelable(false);

        AlertDialog dialog = builder.create();
        dialog.show();

    }

    /**
     * Same sign-out path as the session-expired dialog, plus a cancel button that only closes the
     * dialog.
     */
    public void showLogoutDialog(){

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.dialog_message1);

        // Set up the buttons
        builder.setPositiveButton(android.R.string.ok, (dialog, which) -> {
            AppUtils.showLoadingDialog(MainActivity.this, "");
            detachEndpoint();
        });
        builder.setNegativeButton(android.R.string.cancel, (dialog, which) -> {
            // Do Nothing
        });

        AlertDialog dialog = builder.create();
        dialog.show();

    }
    /**
     * Sends a detach request for the stored endpoint key and email, with the user access token in
     * the JSON body and the stored access_token in a header; missing preferences fall back to
     * placeholder strings. On success it clears user data, opens LoginActivity and finishes. On
     * failure it shows a toast and logs to Crashlytics, leaving the user on this screen.
     */
    public void detachEndpoint(){

        final SharedPreferences prefs = getApplicationContext().getSharedPreferences("mSharedPreference", Context.MODE_PRIVATE);
        String email = prefs.getString("user_email", "no_email");
        String user_access_token = prefs.getString("user_access_token", "no_user_access_tokens");

        Map<String, String> params = new HashMap();
        params.put("email_access_token", user_access_token);
        String url = "https://api.vod.example/v2/endpoint/"+ SmvUtils.Companion.getStoredEndpointKey(getApplicationContext())+"/email/" +email+"/detach";

        // A JSON body with no explicit method makes Volley send this as POST.
        JsonObjectRequest detachRequest = new JsonObjectRequest(url, new JSONObject(params), response -> {

            AppUtils.dismissLoadingDialog();

            AppUtils.clearUserData(getApplicationContext());
            AppUtils.clearUserData(MainActivity.this);
            Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
            Toast.makeText(getApplicationContext(), "You have been disconnected. Please reconnect", Toast.LENGTH_LONG).show();
            startActivity(intent);
            finish();

        }, error -> {

            AppUtils.dismissLoadingDialog();
            Toast.makeText(getApplicationContext(), "Error Sign out", Toast.LENGTH_SHORT).show();
            Crashlytics.logException(new Throwable("Sign out ko -> " + error.toString()));
        }){

            @Override
            public Map<String,String> getHeaders() throws AuthFailureError {
                Map<String,String> headers = new HashMap();
                // getHeaders runs when Volley sends the request, so it reads the preference then;
                // clearAccessToken removes a different key and does not change this header.
                headers.put("Smv-Access-Token", prefs.getString("access_token", ""));
                return headers;
            }
        };
        // A 30-second timeout, zero retries and a zero backoff multiplier, so a failed detach is
        // reported once.
        detachRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 0,
                0));
        ((App) this.getApplication()).addToRequestQueue(detachRequest);

        // Runs right after the request is queued, before any response arrives.
        clearAccessToken();
    }

    /**
     * Shows the intent's "message" extra in a plain alert and logs a new analytics session.
     */
    private void showNotification(Intent intent){

        String notification = (String) intent.getExtras().get("message");

        new AlertDialog.Builder(this)
                .setTitle(getResources().getString(R.string.app_name))
                .setMessage(notification)
                .setNeutralButton(android.R.string.ok, null)
                .show();

        SmvAnalytics.Companion.getInstance().logNewSession();
    }

    /**
     * Removing the listener and then adding it keeps this activity registered only once. The
     * fragment is added rather than replaced, so earlier fragments stay in container_body
     * underneath. Every call in this file passes isRoot true; with false no entry is pushed, and
     * getCurrentFragment would not see the fragment.
     */
    public void showFragment(Fragment fragment, String key, boolean isRoot) {
        FragmentManager manager = getSupportFragmentManager();
        manager.removeOnBackStackChangedListener(this);
        manager.addOnBackStackChangedListener(this);

        FragmentTransaction transaction = manager.beginTransaction();
        if (isRoot) transaction.addToBackStack(key);
        transaction.add(R.id.container_body, fragment, key);

        transaction.commit();
    }

    @Override
    public void onSectionSelected(Category section) {
        // Calls popBackStack() once for each entry above the first before opening the section. The loop
        // re-reads the entry count on every pass.
        for (int i = 1; i < getSupportFragmentManager().getBackStackEntryCount(); i++) {
            getSupportFragmentManager().popBackStack();
        }
        openSection(section);
    }

    @Override
    public void onDismiss() {

    }

    @Override
    public void onRetry() {

    }

    public void playPlaylist(final ArrayList<? extends Parcelable> items){

        // Checks access by user email on the shared SmvManager config. It then starts the player,
        // or shows the session-expired dialog.
        SmvManager.ConfigStore.get().checkAccess(AppUtils.getUserEmail(getApplicationContext()), new SmvManager.BooleanAccessCallback() {
            @Override
            public void isAllowed(boolean allowed) {

                if(allowed) {
                    startPlayer(items);
                }else{
                    showSessionExpiredDialog();
                }
            }
        });
    }

    /**
     * Only the first item's type is checked. A list of EpisodesItem opens with isMovie false, and
     * a list of Movie opens with isMovie true. An empty list or any other type starts nothing.
     */
    private void startPlayer(ArrayList<?extends Parcelable> items){

        if(items.size() > 0){
            if(items.get(0) instanceof EpisodesItem){

                Intent intent = new Intent(this, ExoPlayerActivity.class);
                intent.putExtra("isPlaylist", true);
                intent.putExtra("isMovie", false);

                Bundle bundle = new Bundle();
                bundle.putParcelableArrayList("video_playlist", items);
                intent.putExtras(bundle);
                startActivityForResult(intent, 0);

            }else if(items.get(0) instanceof Movie){

                Intent intent = new Intent(this, ExoPlayerActivity.class);
                intent.putExtra("isPlaylist", true);
                intent.putExtra("isMovie", true);

                Bundle bundle = new Bundle();
                bundle.putParcelableArrayList("video_playlist", items);
                intent.putExtras(bundle);
                startActivityForResult(intent, 0);
            }
        }

    }
}
