/*
 * Serializes the report with Gson, posts it as UTF-8 JSON to the backend_url string resource,
 * reads the whole answer and parses it as a ResponseModel. Only an answer whose response is "1"
 * updates the ad flag, banner ID and country preferences. Any Exception, whether from the network
 * or from parsing, is logged and swallowed, so the caller gets no error.
 */
package unnamed

import android.content.Context
import android.util.Log
import com.google.gson.Gson
import evtevan.ipl.cricket.expert.R
import evtevan.ipl.cricket.expert.model.RequestModel
import evtevan.ipl.cricket.expert.model.ResponseModel
import java.net.HttpURLConnection
import java.net.URL

/**
 * Posts the device report to the backend and stores the settings it answers with, for the
 * screens that read them through PreferenceHelper. It blocks, so callers run it off the main
 * thread.
 */
class RequestSender {

    fun send(context: Context, requestModel: RequestModel) {
        try {
            val connection = URL(context.getString(R.string.backend_url)).openConnection() as HttpURLConnection
            connection.requestMethod = "POST"
            connection.doOutput = true
            connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8")
            connection.outputStream.use { it.write(Gson().toJson(requestModel).toByteArray(Charsets.UTF_8)) }
            // For an error status such as 500, reading the input stream throws, and the catch
            // below then leaves the preferences untouched.
            val answer = connection.inputStream.bufferedReader().use { it.readText() }
            connection.disconnect()
            val responseModel = Gson().fromJson(answer, ResponseModel::class.java)
            if (responseModel.response == "1") {
                val preferenceHelper = PreferenceHelper()
                preferenceHelper.putString(context, PreferenceHelper.IS_AD_ALLOW, responseModel.isAdAllow)
                // Only the first ID is kept. An empty or null list stores null, which removes the
                // key.
                preferenceHelper.putString(context, PreferenceHelper.BANNER_ID, responseModel.bannerID?.firstOrNull())
                preferenceHelper.putString(context, PreferenceHelper.COUNTRY, responseModel.country)
            } else {
                Log.w(TAG, "Report refused: ${responseModel.message}")
            }
        } catch (e: Exception) {
            Log.e(TAG, "Report failed", e)
        }
    }

    companion object {
        private const val TAG = "RequestSender"
    }
}
