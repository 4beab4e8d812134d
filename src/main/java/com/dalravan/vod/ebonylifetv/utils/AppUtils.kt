/*
 * Holds app-wide helpers in one object: reading and writing user values in the "mSharedPreference"
 * preferences file, building web and stream URLs from those values, and one shared loading dialog.
 * The URL builders read country, email and access token through the getters here, so what
 * saveCountryCode and other writers store shows up in later URLs. showLoadingDialog and
 * dismissLoadingDialog share the loadingDialog field, and a new dialog is only created after the
 * previous one was dismissed.
 */
package com.dalravan.vod.ebonylifetv.utils

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.crashlytics.android.Crashlytics
import com.dalravan.vod.ebonylifetv.App
import com.dalravan.vod.ebonylifetv.R
import com.dalravan.vod.ebonylifetv.fragments.Category

object AppUtils {

    /**
     * Only one dialog exists at a time; it stays set until dismissLoadingDialog clears it, so show
     * calls in between do nothing, even with a new message.
     */
    private var loadingDialog: AlertDialog? = null

    @JvmStatic
    fun saveCountryCode(context: Context, countryCode: String?) {
        val sharedPreferences = context.getSharedPreferences("mSharedPreference", Context.MODE_PRIVATE)
        val editor = sharedPreferences.edit()
        editor.putString("country_code", countryCode)
        // apply writes to disk in the background, but the in-memory value is visible at once to
        // getCountryCode.
        editor.apply()
        // Also records the code as a Crashlytics custom key so crash reports carry it.
        Crashlytics.setString("country_code", countryCode)
    }


    @JvmStatic
    fun buildVodPaymentUrl(context: Context, vodId: String): String {
        getCountryCode(context)
        // With nothing stored the query reads
        // email=no_email&webview=1&vodId=<vodId>&country=US&accessToken=no_access_token.
        return "https://statics.vodplatform.example/clients/your_client_id/app/vod_payment_paystack.html" +
                "?email=" + getUserEmail(context) + "&webview=1&vodId=" + vodId +
                "&country=" + getCountryCode(context) + "&accessToken=" + getAccessToken(context)
    }

    @JvmStatic
    fun getCountryCode(context: Context): String? {
        val sharedPreferences = context.getSharedPreferences("mSharedPreference",
                Context.MODE_PRIVATE)
        // Falls back to "US" when no code was ever saved.
        return sharedPreferences.getString("country_code", "US")
    }

    @JvmStatic
    fun getUserEmail(context: Context): String? {
        val preferences = context.getSharedPreferences("mSharedPreference", Context.MODE_PRIVATE)
        return preferences.getString("user_email", "no_email")
    }

    @JvmStatic
    fun isUserEmailAttached(context: Context): Boolean {
        val preferences = context.getSharedPreferences("mSharedPreference", Context.MODE_PRIVATE)
        // False unless something stored the flag as true; clearUserData removes it again.
        return preferences.getBoolean("is_user_email_attached", false)
    }

    @JvmStatic
    fun buildMyAccountUrl(context: Context): String {
        var packageInfo: PackageInfo? = null
        try {
            packageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }

        val sharedPreferences = context.getSharedPreferences("mSharedPreference", Context.MODE_PRIVATE)
        val userEmail = sharedPreferences.getString("user_email", "no_email")
        val accessToken = sharedPreferences.getString("access_token", "no_email")

        // app_version joins name and code with a dot, e.g. versionName 1.4.2 and versionCode 37
        // give 1.4.2.37.
        return "https://statics.vodplatform.example/clients/your_client_id/app/my-account.html?identity_type=email" +
                "&identity_key=" + userEmail + "&access_token=" + accessToken +
                "&app_version=" + packageInfo!!.versionName + "." +
                packageInfo.versionCode + "&webview=1" +
                "&country=" + getCountryCode(context)
    }

    @JvmStatic
    fun buildSubscriptionUrl(context: Context): String {
        return "https://statics.vodplatform.example/clients/your_client_id/app/subscription_paystack.html" +
                "?email=" + getUserEmail(context) + "&webview=1" +
                "&country=" + getCountryCode(context) + "&accessToken=" + getAccessToken(context)
    }

    @JvmStatic
    fun buildPaypalCancelUrl(context: Context): String {
        // Unlike the other builders this URL carries only the email, not the country or token.
        return "https://api.vodplatform.example/v3/paypal/subscription/cancel?id=25&identity_type=email&identity_key=" + getUserEmail(context)
    }

    @JvmStatic
    fun getAccessToken(context: Context): String? {
        return context.getSharedPreferences("mSharedPreference", Context.MODE_PRIVATE)
                .getString("access_token", "no_access_token")
    }

    @JvmStatic
    fun cancelVolleyRequests(activity: Activity) {
        val queue = (activity.application as App).requestQueue
        // The filter accepts every request, so all pending requests in the app's shared Volley
        // queue are cancelled, not just this activity's.
        queue.cancelAll(com.android.volley.RequestQueue.RequestFilter { true })
    }

    @JvmStatic
    fun clearUserData(context: Context) {
        val editor = context.getSharedPreferences("mSharedPreference", Context.MODE_PRIVATE).edit()
        editor.remove("user_email")
        editor.remove("is_user_email_attached")
        editor.remove("authorization_code")
        // commit writes synchronously, so the keys are gone on return; access_token and
        // country_code are kept.
        editor.commit()
    }

    @JvmStatic
    fun showLoadingDialog(activity: Activity, message: String?) {
        if (loadingDialog == null) {
            val alertDialogBuilder = AlertDialog.Builder(activity, R.style.LoadingDialog)
            val layoutInflater = activity.layoutInflater
            @SuppressLint("InflateParams")
            val dialogLayout = layoutInflater.inflate(R.layout.layout_loading_dialog, null)
            val text = dialogLayout.findViewById<View>(R.id.loadingTv) as TextView
            text.text = message

            alertDialogBuilder.setView(dialogLayout)
            loadingDialog = alertDialogBuilder.create()
            loadingDialog!!.show()

            val window = loadingDialog!!.window
            window?.run {
                addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
                setDimAmount(0.8f)
            }
        }
    }

    @JvmStatic
    fun dismissLoadingDialog() {
        // Nulls the field after dismissing so the next showLoadingDialog builds a fresh dialog for
        // the current activity.
        loadingDialog?.let { it.dismiss(); loadingDialog = null }
    }

    @JvmStatic
    fun buildLiveStreamUrl(streamId: String, accessToken: String): String {
        // E.g. streamId 42 and token abc give .../index-live-42-0-abc.m3u8, an HLS playlist.
        return "https://apps.vodplatform.example/index-live-$streamId-0-$accessToken.m3u8"
    }

    // Links that are not on the image API are rebuilt from the part after "thumbnail/"
    @JvmStatic
    fun getResizedImageUrl(urlImage: String, size: ImageSize): String {
        var resizedImageUrl = urlImage
        // Links already on the image API come back unchanged whatever size is asked for.
        if (!urlImage.contains("api.vodplatform.example")) {
            // The greedy group takes everything after the first thumbnail/, query included:
            // .../thumbnail/abc.jpg gives fileName abc.jpg and, for MEDIUM,
            // ...images?q=M&v=abc.jpg. With no thumbnail/ in the link fileName is null and the
            // template writes null.
            val result = Regex("(thumbnail\\/)(.+)").find(urlImage)
            val fileName = result?.groupValues?.last()
            when (size) {
                ImageSize.LOW -> resizedImageUrl = "https://api.vodplatform.example/v2/images?q=L&v=$fileName"
                ImageSize.MEDIUM -> resizedImageUrl = "https://api.vodplatform.example/v2/images?q=M&v=$fileName"
                ImageSize.HIGH -> resizedImageUrl = "https://api.vodplatform.example/v2/images?q=H&v=$fileName"
            }
        }
        return resizedImageUrl
    }

    @JvmStatic
    fun getImageUrlsBySize(urlImage: String): HashMap<ImageSize, String> {
        val low = getResizedImageUrl(urlImage, ImageSize.LOW)
        val medium = getResizedImageUrl(urlImage, ImageSize.MEDIUM)

        return HashMap<ImageSize, String>().apply {
            // Only LOW and MEDIUM are filled, so get(ImageSize.HIGH) on the result returns null.
            put(ImageSize.LOW, low); put(ImageSize.MEDIUM, medium)
        }
    }

    @JvmStatic
    fun buildMenuItemTitle(applicationContext: Context, category: Category): SpannableString {
        return buildColoredTitle(applicationContext, category.title, category.colorRes)
    }

    // Titles with the brand prefix are coloured only after its first 9 characters
    @JvmStatic
    fun buildColoredTitle(context: Context, name: String, colorRes: Int): SpannableString {
        val spannableString = SpannableString(name.toUpperCase())
        // E.g. the brand prefix followed by " Drama" is shown upper-cased with only " DRAMA",
        // index 9 onward, coloured; contains is case-sensitive and tests the original name, so an
        // already upper-case prefix takes the else branch.
        if (name.contains("Brightway")) {
            spannableString.setSpan(ForegroundColorSpan(context.resources.getColor(colorRes)), 9, name.length, 0)
        } else {
            spannableString.setSpan(ForegroundColorSpan(context.resources.getColor(colorRes)), 0, name.length, 0)
        }
        return spannableString
    }

    @JvmStatic
    fun getLoginUrl(): String {
        return "https://tenant.oauth.vodplatform.example/mobile-app-1/identity/login/login"
    }

    @JvmStatic
    fun getHomeUrl(): String {
        return "https://api.vodplatform.example/v2/custom/tenant/nf/home?preset=app"
    }
}
