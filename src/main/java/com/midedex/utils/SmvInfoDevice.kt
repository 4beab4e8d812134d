/*
 * Gathers device facts into a map keyed by ParameterKey and flattens that map into one keyed by
 * strings. The facts are model, time zone, a timestamp in Unix seconds, OS name and SDK level, the
 * three-letter language code, and screen width, height and density. init must run first. It stores
 * the context that the screen getters read and the flag that toHashMap checks, then fills the map.
 * toHashMap copies the snapshot taken at init, so its timestamp only moves when getSmvInfoDevice
 * runs again.
 */
package com.midedex.utils

import android.content.Context
import android.graphics.Point
import android.os.Build
import android.util.DisplayMetrics
import android.view.WindowManager
import com.midedex.models.ParameterKey
import java.util.HashMap
import java.util.Locale
import java.util.TimeZone

/**
 * class for get info about device
 */
class SmvInfoDevice {

    companion object SmvInfoDeviceCompanion {
        private val TAG = SmvInfoDevice::class.java.simpleName
    }

    private var mContext: Context? = null
    /**
     * Set by init; toHashMap throws NullPointerException while this is still null.
     */
    private var mIsNeedGaidIdfsa: Boolean? = null
    /**
     * getSmvInfoDevice returns this same instance, not a copy. Entries a caller adds to it, such
     * as GAID_IDFSA, which this class never writes, therefore show up in toHashMap.
     */
    private var smvInfoDevice: HashMap<ParameterKey, String> = HashMap()

    /**
     * Screen density as a whole-number string, for example "480". It needs mContext from init.
     */
    val dpi: String
        get() {
            val windowManager = mContext!!.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            val metrics = DisplayMetrics()
            windowManager.defaultDisplay.getMetrics(metrics)
            return metrics.densityDpi.toString()
        }

    val height: String
        get() {
            val wm = mContext!!.getSystemService(Context.WINDOW_SERVICE) as WindowManager

            // Display.getSize(Point) exists from API 13 (HONEYCOMB_MR2). Older devices fall back
            // to Display.height.
            return if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
                val size = Point()
                wm.defaultDisplay.getSize(size)
                size.y.toString()
            } else {
                wm.defaultDisplay.height.toString()
            }
        }

    val width: String
        get() {
            val wm = mContext!!.getSystemService(Context.WINDOW_SERVICE) as WindowManager

            return if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
                val size = Point()
                wm.defaultDisplay.getSize(size)
                size.x.toString()
            } else {
                wm.defaultDisplay.width.toString()
            }
        }


    /**
     * Overwrites each entry in the shared map and returns it. The timestamp is truncated to whole
     * seconds, so 1700000000987 ms becomes "1700000000".
     */
    fun getSmvInfoDevice(): HashMap<ParameterKey, String> {
        val time = System.currentTimeMillis() / 1000
        smvInfoDevice[ParameterKey.DEVICE_MODEL] = android.os.Build.MODEL
        smvInfoDevice[ParameterKey.TIMEZONE] = TimeZone.getDefault().id
        smvInfoDevice[ParameterKey.TIMESTAMP] = time.toString()
        smvInfoDevice[ParameterKey.OS_NAME] = "android"
        smvInfoDevice[ParameterKey.OS_VERSION] = android.os.Build.VERSION.SDK_INT.toString()
        smvInfoDevice[ParameterKey.OS_LANGUAGE] = Locale.getDefault().isO3Language
        smvInfoDevice[ParameterKey.SCREEN_WIDTH] = width
        smvInfoDevice[ParameterKey.SCREEN_HEIGHT] = height
        smvInfoDevice[ParameterKey.SCREEN_DPI] = dpi
        return smvInfoDevice
    }

    /**
     * Builds a fresh map keyed by each ParameterKey's key string. Keys with no stored entry get
     * null values.
     */
    fun toHashMap(): HashMap<String, String?> {
        val s2sHashMapInfoDevice: HashMap<String, String?> = HashMap()
        s2sHashMapInfoDevice[ParameterKey.DEVICE_MODEL.key] = smvInfoDevice[ParameterKey.DEVICE_MODEL]
        s2sHashMapInfoDevice[ParameterKey.TIMEZONE.key] = smvInfoDevice[ParameterKey.TIMEZONE]
        s2sHashMapInfoDevice[ParameterKey.TIMESTAMP.key] = smvInfoDevice[ParameterKey.TIMESTAMP]
        s2sHashMapInfoDevice[ParameterKey.OS_NAME.key] = smvInfoDevice[ParameterKey.OS_NAME]
        s2sHashMapInfoDevice[ParameterKey.OS_VERSION.key] = smvInfoDevice[ParameterKey.OS_VERSION]
        s2sHashMapInfoDevice[ParameterKey.OS_LANGUAGE.key] = smvInfoDevice[ParameterKey.OS_LANGUAGE]
        s2sHashMapInfoDevice[ParameterKey.SCREEN_WIDTH.key] = smvInfoDevice[ParameterKey.SCREEN_WIDTH]
        s2sHashMapInfoDevice[ParameterKey.SCREEN_HEIGHT.key] = smvInfoDevice[ParameterKey.SCREEN_HEIGHT]
        s2sHashMapInfoDevice[ParameterKey.SCREEN_DPI.key] = smvInfoDevice[ParameterKey.SCREEN_DPI]
        // GAID_IDFSA is copied only when init received isNeedGaidIdfsa true.
        if (mIsNeedGaidIdfsa!!) {
            s2sHashMapInfoDevice[ParameterKey.GAID_IDFSA.key] = smvInfoDevice[ParameterKey.GAID_IDFSA]
        }
        return s2sHashMapInfoDevice
    }


    fun init(context: Context, isNeedGaidIdfsa: Boolean) {
        this.mContext = context
        this.mIsNeedGaidIdfsa = isNeedGaidIdfsa
        // Runs after mContext is assigned because the width, height and dpi getters dereference
        // it.
        smvInfoDevice = getSmvInfoDevice()
    }

}
