/*
 * A single instance chains two requests during init: the client-credentials token it gets feeds
 * the endpoint registration, and every later request reads the endpoint key saved in shared
 * preferences. All requests go through enqueue, which hands errors to the registered
 * ContextProvider and still completes each call with a null answer, so every caller hears back
 * exactly once. init must run before either checkAccess, because both read the context it keeps.
 */
package com.midedex

import android.content.Context
import android.util.Base64
import com.midedex.analytics.SmvAnalytics
import com.midedex.analytics.models.ContentType
import com.midedex.analytics.models.TrackingEvent
import com.midedex.callbacks.ContextProvider
import com.midedex.interfaces.SmvActivityObserver
import com.midedex.models.ConfigKey
import com.midedex.models.SmvLoginState
import com.midedex.models.SmvUserType
import com.midedex.models.api.SmvRetrofitService
import com.midedex.smvCounter.DataCounterManager
import com.midedex.utils.SmvConstants
import com.midedex.utils.SmvInfoDevice
import com.midedex.utils.SmvThrowable
import com.midedex.utils.SmvUserIdentityManager
import com.midedex.utils.SmvUtils
import java.util.Properties
import retrofit2.Call
import retrofit2.Callback
import retrofit2.HttpException
import retrofit2.Response

/**
 * The SDK as the app sees it: settings, identity, analytics, data counter, and the backend's
 * session, stream access and push-token services. Callbacks come on the main looper.
 */
class SmvManager private constructor() : SmvActivityObserver {

    /**
     * A fun interface, so callers can pass a lambda for the answer of the session check.
     */
    fun interface BooleanAccessCallback {
        fun isAllowed(allowed: Boolean)
    }

    /**
     * Holds the application context and is set only by init; both checkAccess overloads assert it
     * is non-null and throw if init hasn't run.
     */
    private var context: Context? = null
    private var provider: ContextProvider? = null

    /**
     * Reads the settings file, starts identity, analytics and the data counter, then asks the
     * backend for an access token and this device's endpoint and stores them. Firebase needs an
     * Activity as context.
     */
    fun init(context: Context) {
        // The application context is kept so the singleton holds no Activity; only analytics gets
        // the context as it was passed.
        val app = context.applicationContext
        this.context = app
        val settings = Properties()
        // use closes the resource stream after load, even when load throws.
        javaClass.classLoader!!.getResourceAsStream(SETTINGS).use { settings.load(it) }
        // Every ConfigKey gets an entry, with absent keys getting an empty value, so the String
        // cast of SMV_AppKey below never meets null.
        SmvConstants.extras = ConfigKey.values().associateWithTo(HashMap<ConfigKey, Any>()) { settings.getProperty(it.name, "") }
        SmvUserIdentityManager.init(app)
        // A tracker is on only when its property reads true, ignoring case, so "TRUE" enables it
        // and "yes" doesn't.
        SmvAnalytics.getInstance().init(context, listOf("firebase", "matomo", "dalravan")
                .associateWithTo(HashMap<String, Any>()) { settings.getProperty(it).toBoolean() })
        SmvAnalytics.getInstance().initMideDexInitialized()
        // The enabled flag is set before the counter is created and initialized; getOrCreate is
        // asserted non-null.
        DataCounterManager.setEnabled(settings.getProperty("data_counter").toBoolean())
        DataCounterManager.getOrCreate()!!.init(app)
        val appKey = SmvConstants.extras!![ConfigKey.SMV_AppKey] as String
        // HTTP Basic credentials are the app key as user with an empty password, Base64 without
        // line breaks; an app key k gives "k:" and the header Basic azo=.
        val auth = "Basic " + Base64.encodeToString("$appKey:".toByteArray(), Base64.NO_WRAP)
        // A failed request or an answer without a token ends the chain here, because done receives
        // null and registerEndpoint is never reached.
        enqueue(SmvRetrofitService.createSmvOauthService(app)!!.accessToken(auth, hashMapOf("grant_type" to "client_credentials")),
                ContextProvider::onLoadFailed) { answer -> answer?.accessToken?.let { registerEndpoint(app, appKey, it) } }
    }

    /**
     * Stores the token, then sends this device's info together with its previously stored endpoint
     * key, which is null on first run.
     */
    private fun registerEndpoint(context: Context, appKey: String, token: String) {
        val prefs = context.getSharedPreferences(SmvConstants.preferencesName, Context.MODE_PRIVATE)
        prefs.edit().putString(SmvConstants.accessTokenKey, token).apply()
        val manager = SmvUserIdentityManager.getInstance()
        val identity = manager.identity!!
        identity.accessToken = token
        val device = SmvInfoDevice().apply { init(context, false) }.toHashMap()
        device[SmvConstants.endpointKey] = prefs.getString(SmvConstants.endpointKey, null)
        enqueue(SmvRetrofitService.createSmvManagerService(context)!!.registerEndpoint(appKey, device), ContextProvider::onLoadFailed) { answer ->
            val data = answer?.getAsJsonObject("data") ?: return@enqueue
            identity.endPoint = data.get("endpoint_key").asString
            val editor = prefs.edit().putString(SmvConstants.endpointKey, identity.endPoint)
            // Only a JSON primitive counts as an identity; an explicit JSON null or a missing key
            // takes the not-logged branch. putString returns the editor, which is never null, so
            // the elvis branch never also runs after a login.
            data.get("identity_key")?.takeIf { it.isJsonPrimitive }?.let {
                identity.mail = it.asString
                identity.type = SmvUserType.MAIL
                identity.loginState = SmvLoginState.LOGGED
                editor.putString(SmvConstants.identityLoginKey, identity.mail)
            } ?: run {
                identity.mail = ""
                identity.loginState = SmvLoginState.NOT_LOGGED
                editor.remove(SmvConstants.identityLoginKey)
            }
            editor.apply()
            manager.saveIdentity(identity, SmvConstants.identityKey)
        }
    }

    /** Keeps the provider that hears about failed requests. */
    fun register(provider: ContextProvider) {
        this.provider = provider
    }

    /** Asks the backend whether the session of this identity on this device is valid. */
    fun checkAccess(email: String?, callback: BooleanAccessCallback) {
        // A null email is answered false at once, and no request is made.
        if (email == null) return callback.isAllowed(false)
        val ctx = context!!
        enqueue(SmvRetrofitService.createSmvManagerService(ctx)!!.checkSession(SmvUtils.getStoredEndpointKey(ctx), email),
                ContextProvider::onRequestFailed) { callback.isAllowed(it?.getAsJsonObject("data")?.get("valid")?.asBoolean == true) }
    }

    /** Asks the backend whether the stream may play; anything but "granted" is denied. */
    fun checkAccess(streamId: String, callback: ContextProvider.AccessCallback) {
        val ctx = context!!
        enqueue(SmvRetrofitService.createSmvManagerService(ctx)!!.checkStream(SmvUtils.getStoredEndpointKey(ctx), streamId),
                ContextProvider::onRequestFailed) {
            // A failed request is also denied, after the provider has heard of it.
            if (it?.getAsJsonObject("data")?.get("access")?.asString == "granted") callback.onAllowed() else callback.onDenied()
        }
    }

    /** The SDK starts no activity for a result, so no result is its own to handle. */
    fun handleActivityResult(requestCode: Int, resultCode: Int) {}

    /** Sends the push token for the endpoint stored on this device even before init. */
    fun registerToken(token: String, ctx: Context) {
        enqueue(SmvRetrofitService.createSmvNotificationService()!!.registerToken(SmvUtils.getStoredEndpointKey(ctx), hashMapOf("token" to token)),
                ContextProvider::onRequestFailed) {}
    }

    override fun appCreated() {}

    /** Foreground and background open and close an analytics session. */
    override fun appStarted() = logSession("start")

    override fun appStopped() = logSession("stop")

    private fun logSession(action: String) {
        val event = TrackingEvent()
        event.target = ContentType.SESSION
        event.params = hashMapOf("type" to "session", "action" to action)
        // Without a current analytics state the event is dropped.
        SmvAnalytics.getInstance().currentMideDexState?.logSessionStatistic(event)
    }

    /** A failed request (an error status included) reaches the provider coded, then done(null). */
    private fun <T> enqueue(call: Call<T>, failed: (ContextProvider, Throwable) -> Unit, done: (T?) -> Unit) {
        call.enqueue(object : Callback<T> {
            override fun onResponse(call: Call<T>, response: Response<T>) {
                // Non-2xx answers become an HttpException that carries the response, so they take
                // the failure path; a successful answer with no body reaches done as null.
                if (response.isSuccessful) done(response.body()) else onFailure(call, HttpException(response))
            }

            override fun onFailure(call: Call<T>, t: Throwable) {
                // With no provider registered the error is dropped, but done still runs.
                provider?.let { failed(it, SmvThrowable.toCodedThrowable(t)) }
                done(null)
            }
        })
    }

    /**
     * Holds the single instance, created eagerly; the private constructor keeps it the only one.
     */
    companion object ConfigStore {
        private const val SETTINGS = "midedex.properties"
        private val instance = SmvManager()

        fun get(): SmvManager = instance
    }
}
