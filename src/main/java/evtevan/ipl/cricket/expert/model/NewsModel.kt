/*
 * Holds one news item as Gson parses it, and travels between screens as a Parcelable intent extra.
 */
package evtevan.ipl.cricket.expert.model

import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * Every field defaults to null, so absent JSON keys stay null and callers may pass only the
 * leading arguments, as the tests do.
 */
@Parcelize
data class NewsModel(
    @SerializedName("title")
    @Expose
    var title: String? = null,

    @SerializedName("newsType")
    @Expose
    var newsType: String? = null,

    @SerializedName("image")
    @Expose
    var image: String? = null,

    @SerializedName("imagearr")
    @Expose
    var imagearr: ArrayList<String>? = null,

    @SerializedName("url")
    @Expose
    var url: String? = null,

    @SerializedName("description")
    @Expose
    var description: String? = null,

    @SerializedName("shortDescription")
    @Expose
    var shortDescription: String? = null
) : Parcelable
