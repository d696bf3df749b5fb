/*
 * Collects the device report one setter at a time, and Gson in RequestSender serializes it to the
 * JSON body that it posts.
 */
package evtevan.ipl.cricket.expert.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The device report that the splash screen sends to the backend.
 */
class RequestModel {
    /**
     * Each JSON key equals its field's name, and the splash tests read the posted report back by
     * these keys.
     */
    @Expose
    @SerializedName("appVersion")
    private var appVersion: String? = null

    @Expose
    @SerializedName("deviceId")
    private var deviceId: String? = null

    @Expose
    @SerializedName("deviceName")
    private var deviceName: String? = null

    @Expose
    @SerializedName("installer")
    private var installer: String? = null

    @Expose
    @SerializedName("deviceToken")
    private var deviceToken: String? = null

    @Expose
    @SerializedName("deviceVersion")
    private var deviceVersion: String? = null

    /**
     * The counts default to 0 and the strings to null. Gson skips null fields by default, so an
     * unset string is left out of the JSON while an unset count is still sent as 0.
     */
    @Expose
    @SerializedName("todayOpen")
    private var todayOpen: Int = 0

    @Expose
    @SerializedName("totalOpen")
    private var totalOpen: Int = 0

    /**
     * There are no getters, so these values are only read back through Gson's reflection.
     */
    fun setAppVersion(appVersion: String?) {
        this.appVersion = appVersion
    }

    fun setDeviceId(deviceId: String?) {
        this.deviceId = deviceId
    }

    fun setDeviceName(deviceName: String?) {
        this.deviceName = deviceName
    }

    fun setInstaller(installer: String?) {
        this.installer = installer
    }

    fun setDeviceToken(deviceToken: String?) {
        this.deviceToken = deviceToken
    }

    fun setDeviceVersion(deviceVersion: String?) {
        this.deviceVersion = deviceVersion
    }

    fun setTodayOpen(todayOpen: Int) {
        this.todayOpen = todayOpen
    }

    fun setTotalOpen(totalOpen: Int) {
        this.totalOpen = totalOpen
    }
}
