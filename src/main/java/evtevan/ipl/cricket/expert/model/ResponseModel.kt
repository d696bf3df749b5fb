/*
 * Describes one JSON reply as a single flat data class that Gson fills by reflection, with each
 * property bound to its JSON key through @SerializedName. Every property is nullable and optional,
 * so the one class can stand for replies that carry only a few of these keys, whether scalar
 * strings, lists or nested objects, and anything a reply leaves out reads as null. Scalar values,
 * including the is-prefixed flags, limits, page counts and points, are typed String rather than
 * Boolean or Int, so callers parse or compare the text themselves.
 */
package evtevan.ipl.cricket.expert.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.util.ArrayList

data class ResponseModel(
    @Expose
    @SerializedName("response")
    val response: String?,
    @Expose
    @SerializedName("message")
    val message: String?,
    @Expose
    @SerializedName("totalPage")
    val totalPage: String?,
    @Expose
    @SerializedName("rmainPoint")
    val rmainPoint: String?,

    @Expose
    @SerializedName("tigerInApp")
    val tigerInApp: String?,

    @Expose
    @SerializedName("creditPoint")
    val creditPoint: String?,

    @Expose
    @SerializedName("totalIteam")
    val totalIteam: String?,

    @Expose
    @SerializedName("currentPage")
    val currentPage: String?,

    @Expose
    @SerializedName("shareMessage")
    val shareMessage: String?,

    @Expose
    @SerializedName("shareUrl")
    val shareUrl: String?,

    @Expose
    @SerializedName("country")
    val country: String?,

    @Expose
    @SerializedName("privacyPolicy")
    val privacyPolicy: String?,

    @Expose
    @SerializedName("walletPageBanner")
    val walletPageBanner: String?,

    @Expose
    @SerializedName("topReferrer")
    val topReferrer: String?,

    @Expose
    @SerializedName("facebookPage")
    val facebookPage: String?,

    @Expose
    @SerializedName("facebookGroup")
    val facebookGroup: String?,

    @Expose
    @SerializedName("youtubeChannel")
    val youtubeChannel: String?,

    @Expose
    @SerializedName("isYoutubevideo")
    val isYoutubevideo: String?,

    @Expose
    @SerializedName("instagramPage")
    val instagramPage: String?,

    @Expose
    @SerializedName("fantacytips")
    val fantacytips: String?,

    @Expose
    @SerializedName("withdrawAamount")
    val withdrawAamount: String?,

    @Expose
    @SerializedName("daily_spinner_limit")
    val daily_spinner_limit:String?,
    @Expose
    @SerializedName("remain_spin")
    val remain_spin: String?,

    @Expose
    @SerializedName("teamNote")
    val teamNote: String?,

    @Expose
    @SerializedName("topFantacyApp")
    val topFantacyApp: String?,

    @Expose
    @SerializedName("isSpinANdWin")
    val isSpinANdWin: String?,

    @Expose
    @SerializedName("isFaceBookLogin")
    val isFaceBookLogin: String?,

    @Expose
    @SerializedName("lastDate")
    val lastDate: String?,

    @Expose
    @SerializedName("isEarnCoin")
    val isEarnCoin: String?,

    @Expose
    @SerializedName("IsShowNoAds")
    val IsShowNoAds: String?,

    @Expose
    @SerializedName("isTaskAndOffer")
    val isTaskAndOffer: String?,

    @Expose
    @SerializedName("isShowGame")
    val isShowGame: String?,

    @Expose
    @SerializedName("menuWhatsappGroup")
    val menuWhatsappGroup: String?,

    @Expose
    @SerializedName("rateUs")
    val rateUs: String?,

    @Expose
    @SerializedName("homeNote")
    val homeNote: String?,

    @Expose
    @SerializedName("isAdAllow")
    val isAdAllow: String?,

    @Expose
    @SerializedName("IsInterstitialAdAllow")
    val IsInterstitialAdAllow: String?,

    @Expose
    @SerializedName("bannerLimit")
    val bannerLimit: String?,

    @Expose
    @SerializedName("indstrialLimit")
    val indstrialLimit: String?,

    @Expose
    @SerializedName("adClickLimit")
    val adClickLimit: String?,

    @Expose
    @SerializedName("earningPoint")
    val earningPoint: String?,

    @Expose
    @SerializedName("HomeSubTitle")
    val HomeSubTitle: String?,

    @Expose
    @SerializedName("dailyLoginMsg")
    val dailyLoginMsg: String?,

    @Expose
    @SerializedName("isShowEarn")
    val isShowEarn: String?,

    @Expose
    @SerializedName("todayDate")
    val todayDate: String?,

    @Expose
    @SerializedName("isDailyBonusActive")
    val isDailyBonusActive: String?,

    @Expose
    @SerializedName("valuePoint")
    val valuePoint: String?,

    @Expose
    @SerializedName("withdrawPoint")
    val withdrawPoint: String?,

    @Expose
    @SerializedName("appVersion")
    val appVersion: String?,
    @Expose
    @SerializedName("appUrl")
    val appUrl: String?,

    @Expose
    @SerializedName("isForupdate")
    val isForupdate: String?,
    @Expose
    @SerializedName("teamName1")
    val teamName1: String?,

    @Expose
    @SerializedName("teamName2")
    val teamName2: String?,

    @Expose
    @SerializedName("matchDetails")
    val matchDetails: CategoryModel?,

    @Expose
    @SerializedName("OfferDetails")
    val OfferDetails: CategoryModel?,

    @Expose
    @SerializedName("gameDetails")
    val gameDetails: GameDetails?,

    @Expose
    @SerializedName("homeDiloage")
    val homeDiloage: CategoryModel?,

    @Expose
    @SerializedName("contestModel")
    val contestModel: CategoryModel?,

    @Expose
    @SerializedName("userDetails")
    val userDetails: CategoryModel?,

    @Expose
    @SerializedName("groupModel")
    val groupModel: CategoryModel?,

    @Expose
    @SerializedName("status")
    val status: String?,
    @Expose
    @SerializedName("updateMessage")
    val updateMessage: String?,
    @Expose
    @SerializedName("currentDate")
    val currentDate: String?,

    @Expose
    @SerializedName("referralCode")
    val referralCode: String?,

    @Expose
    @SerializedName("totalRefreal")
    val totalRefreal: String?,

    @Expose
    @SerializedName("referralLink")
    val referralLink: String?,

    @Expose
    @SerializedName("title")
    val title: String?,
    @Expose
    @SerializedName("displayTitle")
    val displayTitle: String?,
    @Expose
    @SerializedName("image")
    val image: String?,
    @Expose
    @SerializedName("url")
    val url: String?,
    @Expose
    @SerializedName("displayMessage")
    val displayMessage: String?,
    @Expose
    @SerializedName("displayImage")
    val displayImage: String?,

    @Expose
    @SerializedName("shareImage")
    val shareImage: String?,

    @Expose
    @SerializedName("homeSlider")
    val homeSlider: ArrayList<CategoryModel>?,

    @Expose
    @SerializedName("gameList")
    val gameList: ArrayList<CategoryModel>?,

    @Expose
    @SerializedName("userContestList")
    val userContestList: ArrayList<CategoryModel>?,

    @Expose
    @SerializedName("matchList")
    val matchList: ArrayList<CategoryModel>?,

    @Expose
    @SerializedName("bannerID")
    val bannerID: Array<String>?,

    @Expose
    @SerializedName("indstrialID")
    val indstrialID: Array<String>?,

    @Expose
    @SerializedName("reawardID")
    val reawardID: Array<String>?,

    @Expose
    @SerializedName("withdrawList")
    val withdrawList: ArrayList<CategoryModel>?,

    @Expose
    @SerializedName("walletList")
    val walletList: ArrayList<CategoryModel>?,

    @Expose
    @SerializedName("data")
    val data: ArrayList<CategoryModel>?,

    @Expose
    @SerializedName("contestList")
    val contestList: ArrayList<CategoryModel>?,

    @Expose
    @SerializedName("howToEarnist")
    val howToEarnist: ArrayList<HowToEarnModel>?,

    @Expose
    @SerializedName("newsList")
    val newsList: ArrayList<NewsModel>?,

    @Expose
    @SerializedName("teamList")
    val teamList: ArrayList<CategoryModel>?,

    @Expose
    @SerializedName("taskOffers")
    val taskOffers: ArrayList<TaskOffersModel>?,

    @Expose
    @SerializedName("appList")
    val appList: ArrayList<CategoryModel>?

)
