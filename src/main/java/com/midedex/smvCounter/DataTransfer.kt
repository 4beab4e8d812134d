/*
 * Exchanges counter data with the server through OkHttp's asynchronous enqueue, so each method
 * returns before any response arrives. getTotalAndLimitData reads total_data and limit_data from
 * the data object of a 200 response and saves them through the shared helper. sendSessionData
 * reads the stored JSON, drops the per-session and content keys and posts the rest. Its callback
 * resets the stored data only when the AppStop preference is set, then clears that flag.
 */
package com.midedex.smvCounter

import android.content.Context
import android.util.Log
import com.squareup.okhttp.Callback
import com.squareup.okhttp.MediaType
import com.squareup.okhttp.OkHttpClient
import com.squareup.okhttp.Request
import com.squareup.okhttp.RequestBody
import com.squareup.okhttp.Response
import java.io.File
import java.io.IOException
import java.util.concurrent.TimeUnit
import org.json.JSONException
import org.json.JSONObject

class DataTransfer(private val context: Context) {
    /**
     * The lock covers only building and enqueuing the call; the callbacks run later on OkHttp's
     * threads, outside it.
     */
    @Synchronized
    fun getTotalAndLimitData(url: String?) {
        var client: OkHttpClient? = null
        var request: Request? = null
        try {
            client = OkHttpClient() //creates http client
            request = Request.Builder().url(url).get().addHeader("Accept", "text/html").build()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        client!!.newCall(request) //makes call using call and request
            .enqueue(object : Callback {
                override fun onFailure(request: Request, e: IOException) {
                    Log.d("jsondata", "onFailure: " + e)
                }

                override fun onResponse(response: Response) {
                    // Other status codes are ignored, and an empty body leaves the stored totals
                    // unchanged.
                    if (response.code() == 200) {
                        val body = response.body().string()
                        Log.d("jsondata", "onResponse: $body")
                        try {
                            if (body != "") {
                                val data = JSONObject(body).getJSONObject("data")
                                // Both values arrive as JSON strings and are converted to Long
                                // before storing, e.g. "1500" becomes 1500L.
                                val totalData = data.getString("total_data").toLong()
                                val limitData = data.getString("limit_data").toLong()
                                helper.putLongValue(context, "total_data", totalData)
                                helper.putLongValue(context, "limit_data", limitData)
                            }
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                    }
                }
            })
    }

    @Synchronized
    fun sendSessionData(url: String?, identityKey: String?) {
        val file = File(context.filesDir, "app.json")
        var client: OkHttpClient? = null
        var request: Request? = null
        try {
            val jsonString = helper.readData(context)
            val sessionJson = JSONObject(jsonString)
            // Only this parsed copy loses the keys; the stored file keeps them for
            // SessionDataRestorer.
            sessionJson.remove("sessions")
            sessionJson.remove("session_data")
            sessionJson.remove("limit_data")
            sessionJson.remove("content_video")
            sessionJson.remove("content_tv")
            sessionJson.remove("content_radio")
            sessionJson.remove("image_Total_Data")
            sessionJson.remove("video_Total_Data")
            sessionJson.remove("radio_Total_Data")

            var body = sessionJson.toString()
            body = body.replace("\n", "")
            body = body.replace("\r", "")
            client = OkHttpClient() //creates http client
            // The two-second connect and read timeouts bound how long the enqueued post waits on
            // the network.
            client.setConnectTimeout(2, TimeUnit.SECONDS)
            client.setReadTimeout(2, TimeUnit.SECONDS)
            val requestBody = RequestBody.create(MediaType.parse("application/json"), body)
            request = Request.Builder().url(url).post(requestBody).build()
        } catch (e: Exception) {
            e.printStackTrace()
            // If reading or parsing the stored JSON fails, the method returns before any request
            // is made, so nothing is sent and AppStop stays set.
            return
        }
        client!!.newCall(request) //makes call using call and request
            .enqueue(object : Callback {
                override fun onFailure(request: Request, e: IOException) {
                    Log.d("jsondata", "onFailure: " + e)
                }

                @Throws(IOException::class)
                override fun onResponse(response: Response) {
                    // Every response that reaches onResponse goes on to the AppStop check below,
                    // whatever its status code; onFailure leaves the flag and the stored data as
                    // they are.
                    val res = response.body().string()

                    val storage = SmvCounterStorage()
                    val smvSharedPreferences = context.getSharedPreferences(
                        "SmvDataCountManager",
                        Context.MODE_PRIVATE
                    )
                    // the stored counters are reset only once the app has been flagged as stopped
                    val isAppStopped = smvSharedPreferences.getBoolean("AppStop", false)
                    if (isAppStopped) {
                        storage.resetData(context)
                        val editor = smvSharedPreferences.edit()
                        // Clearing the flag means a later post with no new stop does not reset the
                        // counters again.
                        editor.putBoolean("AppStop", false)
                        editor.apply()
                    }
                }
            })
    }

    companion object {
        private val helper = SmvCounterStorage()
    }
}
