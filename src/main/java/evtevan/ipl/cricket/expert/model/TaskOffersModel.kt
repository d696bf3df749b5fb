package evtevan.ipl.cricket.expert.model

import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

// Every field has a default, so Kotlin gives the no-argument constructor through which Gson keeps
// the defaults for fields that the JSON lacks.
@Parcelize
data class TaskOffersModel(
    @SerializedName("title")
    @Expose
    var title: String = "",

    @SerializedName("images")
    @Expose
    var images: ArrayList<String> = ArrayList(),

    @SerializedName("howToRedeem")
    @Expose
    var howToRedeem: String = "",

    @SerializedName("point")
    @Expose
    var point: String = "",

    @SerializedName("termsAndConditions")
    @Expose
    var termsAndConditions: String = "",

    @SerializedName("description")
    @Expose
    var description: String = "",

    @SerializedName("buttonText")
    @Expose
    var buttonText: String = "",

    @SerializedName("userImage")
    @Expose
    var userImage: String = "",

    @SerializedName("color")
    @Expose
    var color: String = "",

    @SerializedName("link")
    @Expose
    var link: String = ""
) : Parcelable
