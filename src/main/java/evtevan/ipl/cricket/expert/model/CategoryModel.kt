/*
 * Holds one record parsed from JSON with Gson, in a single flat type that many different screens
 * and responses can share. Gson matches each JSON key to the property whose @SerializedName
 * carries that key. Every property is optional, so a response only needs to fill the keys it
 * actually sends. Keys that are absent keep their defaults: null for the nullable properties and 0
 * for id. Counts, amounts and flags are kept as strings, so callers must parse them before doing
 * maths or comparisons.
 */
package evtevan.ipl.cricket.expert.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class CategoryModel(
    @SerializedName("image")
    @Expose
    var image: String? = null,

    @SerializedName("entryFees")
    @Expose
    var entryFees: String? = null,

    @SerializedName("block_id")
    @Expose
    var block_id: String? = null,

    @SerializedName("smallBanner")
    @Expose
    var smallBanner: String? = null,

    @SerializedName("block_points")
    @Expose
    var block_points: String? = null,

    @SerializedName("score")
    @Expose
    var score: String? = null,

    @SerializedName("icone")
    @Expose
    var icone: String? = null,

    @SerializedName("gameId")
    @Expose
    var gameId: String? = null,

    @SerializedName("bigBanner")
    @Expose
    var bigBanner: String? = null,

    @SerializedName("block_bg")
    @Expose
    var block_bg: String? = null,

    @SerializedName("winUsers")
    @Expose
    var winUsers: String? = null,

    @SerializedName("gamePreviews")
    @Expose
    var gamePreviews: String? = null,

    @SerializedName("isBannerAd")
    @Expose
    var isBannerAd: String? = null,

    @SerializedName("isSubscribeAllow")
    @Expose
    var isSubscribeAllow: String? = null,

    @SerializedName("isIndsAd")
    @Expose
    var isIndsAd: String? = null,

    @SerializedName("isSubscribe")
    @Expose
    var isSubscribe: String? = null,

    @SerializedName("channelId")
    @Expose
    var channelId: String? = null,

    @SerializedName("freeUrl")
    @Expose
    var freeUrl: String? = null,

    @SerializedName("isDeliverd")
    @Expose
    var isDeliverd: String? = null,

    @SerializedName("couponeCode")
    @Expose
    var couponeCode: String? = null,

    @SerializedName("txnID")
    @Expose
    var txnID: String? = null,

    @SerializedName("minPoint")
    @Expose
    var minPoint: String? = null,

    @SerializedName("icon")
    @Expose
    var icon: String? = null,

    @SerializedName("isMultipleUsed")
    @Expose
    var isMultipleUsed: String? = null,

    @SerializedName("tooltipDescription")
    @Expose
    var tooltipDescription: String? = null,

    @SerializedName("tooltipTitle")
    @Expose
    var tooltipTitle: String? = null,

    @SerializedName("btnName")
    @Expose
    var btnName: String? = null,

    @SerializedName("imageBanner")
    @Expose
    var imageBanner: String? = null,

    @SerializedName("isLogin")
    @Expose
    var isLogin: Boolean? = null,

    @SerializedName("refrealCode")
    @Expose
    var refrealCode: String? = null,

    @SerializedName("duration")
    @Expose
    var duration: String? = null,

    @SerializedName("btnColor")
    @Expose
    var btnColor: String? = null,

    @SerializedName("token")
    @Expose
    var token: String? = null,

    @SerializedName("tnc")
    @Expose
    var tnc: String? = null,

    @SerializedName("minToken")
    @Expose
    var minToken: String? = null,

    @SerializedName("isPortrait")
    @Expose
    var isPortrait: String? = null,

    @SerializedName("signupBonus")
    @Expose
    var signupBonus: String? = null,

    @SerializedName("withdrawType")
    @Expose
    var withdrawType: String? = null,

    @SerializedName("minimumWithdraw")
    @Expose
    var minimumWithdraw: String? = null,

    @SerializedName("appLogo")
    @Expose
    var appLogo: String? = null,

    @SerializedName("appIndex")
    @Expose
    var appIndex: String? = null,

    @SerializedName("bgColor")
    @Expose
    var bgColor: String? = null,

    @SerializedName("newsType")
    @Expose
    var newsType: String? = null,

    @SerializedName("matchId")
    @Expose
    var matchId: String? = null,

    @SerializedName("team1Player")
    @Expose
    var team1Player: String? = null,

    @SerializedName("team2Player")
    @Expose
    var team2Player: String? = null,

    @SerializedName("team1News")
    @Expose
    var team1News: String? = null,

    @SerializedName("team2News")
    @Expose
    var team2News: String? = null,

    @SerializedName("matchDetail")
    @Expose
    var matchDetail: String? = null,

    @SerializedName("team1KeyPlayer")
    @Expose
    var team1KeyPlayer: String? = null,

    @SerializedName("team2KeyPlayer")
    @Expose
    var team2KeyPlayer: String? = null,

    @SerializedName("safeCvc")
    @Expose
    var safeCvc: String? = null,

    @SerializedName("teamType")
    @Expose
    var teamType: String? = null,

    @SerializedName("appName")
    @Expose
    var appName: String? = null,

    @SerializedName("packagename")
    @Expose
    var packagename: String? = null,

    @SerializedName("amount")
    @Expose
    var amount: String? = null,

    @SerializedName("contestSize")
    @Expose
    var contestSize: String? = null,

    @SerializedName("contestCode")
    @Expose
    var contestCode: String? = null,

    @SerializedName("contestUrl")
    @Expose
    var contestUrl: String? = null,

    @SerializedName("winAmount")
    @Expose
    var winAmount: String? = null,

    @SerializedName("isMultipal")
    @Expose
    var isMultipal: String? = null,

    @SerializedName("screenNo")
    @Expose
    var screenNo: String? = null,

    @SerializedName("isConfirmWinning")
    @Expose
    var isConfirmWinning: String? = null,

    @SerializedName("offerId")
    @Expose
    var offerId: String? = null,

    @SerializedName("title")
    @Expose
    var title: String? = null,

    @SerializedName("entryDate")
    @Expose
    var entryDate: String? = null,

    @SerializedName("points")
    @Expose
    var points: String? = null,

    @SerializedName("likeCount")
    @Expose
    var likeCount: String? = null,

    @SerializedName("earning_type")
    @Expose
    var earning_type: String? = null,

    @SerializedName("isForce")
    @Expose
    var isForce: String? = null,

    @SerializedName("note")
    @Expose
    var note: String? = null,

    @SerializedName("noteColor")
    @Expose
    var noteColor: String? = null,

    @SerializedName("description")
    @Expose
    var description: String? = null,

    @SerializedName("type")
    @Expose
    var type: String? = null,

    @SerializedName("url")
    @Expose
    var url: String? = null,

    @SerializedName("team1Name")
    @Expose
    var team1Name: String? = null,

    @SerializedName("team2Name")
    @Expose
    var team2Name: String? = null,

    @SerializedName("team1Image")
    @Expose
    var team1Image: String? = null,

    @SerializedName("team2Image")
    @Expose
    var team2Image: String? = null,

    @SerializedName("seriesName")
    @Expose
    var seriesName: String? = null,

    @SerializedName("viewCount")
    @Expose
    var viewCount: String? = null,

    @SerializedName("isShowDetails")
    @Expose
    var isShowDetails: String? = null,

    @SerializedName("details")
    @Expose
    var details: String? = null,

    @SerializedName("isUsed")
    @Expose
    var isUsed: String? = null,

    @SerializedName("startDate")
    @Expose
    var startDate: String? = null,

    @SerializedName("isActive")
    @Expose
    var isActive: String? = null,

    @SerializedName("userId")
    @Expose
    var userId: String? = null,

    @SerializedName("firstName")
    @Expose
    var firstName: String? = null,

    @SerializedName("lastName")
    @Expose
    var lastName: String? = null,

    @SerializedName("emialId")
    @Expose
    var emialId: String? = null,

    @SerializedName("profileImage")
    @Expose
    var profileImage: String? = null,

    @SerializedName("countryCode")
    @Expose
    var countryCode: String? = null,

    @SerializedName("mobileNumber")
    @Expose
    var mobileNumber: String? = null,

    @SerializedName("referralUserId")
    @Expose
    var referralUserId: String? = null,

    @SerializedName("referralCode")
    @Expose
    var referralCode: String? = null,

    @SerializedName("cashPoint")
    @Expose
    var cashPoint: String? = null,

    @SerializedName("loginType")
    @Expose
    var loginType: String? = null,

    @SerializedName("isEmailVerified")
    @Expose
    var isEmailVerified: String? = null,

    @SerializedName("isMobileVerified")
    @Expose
    var isMobileVerified: String? = null,

    @SerializedName("deviceType")
    @Expose
    var deviceType: String? = null,

    @SerializedName("id")
    @Expose
    var id: Int = 0,
)
