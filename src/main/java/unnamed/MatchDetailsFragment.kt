/*
 * Builds a match details screen from a ResponseModel that Gson parses from the JSON string stored
 * under the "MatchDetail" preference key. onCreateView inflates the layout and then calls
 * bindViews, which finds every section and shows it only when its HTML field is non-empty, loading
 * that HTML into a WebView; otherwise the section is hidden. The banner image loads asynchronously
 * through Coil into BannerTarget, which shows or hides the ImageView once the load finishes. The
 * banner and the join button open external URLs only when the stored country code equals "IN", and
 * the button can carry a per-match tap-target tooltip.
 */
package unnamed

import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import coil.Coil
import coil.request.ImageRequest
import coil.target.Target
import com.google.gson.Gson
import evtevan.ipl.cricket.expert.R
import evtevan.ipl.cricket.expert.activity.MatchDetailsActivity
import evtevan.ipl.cricket.expert.model.CategoryModel
import evtevan.ipl.cricket.expert.model.ResponseModel
import evtevan.ipl.cricket.expert.util.font.BoldTextView
import uk.co.samuelwall.materialtaptargetprompt.MaterialTapTargetPrompt
import uk.co.samuelwall.materialtaptargetprompt.extras.backgrounds.RectanglePromptBackground
import uk.co.samuelwall.materialtaptargetprompt.extras.focals.RectanglePromptFocal

/**
 * Every activity lookup in this class is cast to MatchDetailsActivity, so the fragment must be
 * hosted by that activity or the casts throw.
 */
class MatchDetailsFragment : Fragment() {
    /**
     * Assigned only inside bindViews, so reading it before onCreateView has run throws
     * UninitializedPropertyAccessException.
     */
    lateinit var matchDetails: CategoryModel
    /**
     * Set in onCreateView before bindViews runs, because bindViews looks up every view through it.
     */
    private lateinit var viewOfLayout: View
    private lateinit var responseMain: ResponseModel
    
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        viewOfLayout = inflater.inflate(R.layout.fragment_match_details, container, false)
        // This runs on every view creation, so a recreated view parses the stored JSON again and
        // rebinds all sections from scratch.
        bindViews()
        return viewOfLayout
    }

    fun bindViews() {
        // Each `as` cast fails at runtime if the id is missing from fragment_match_details or
        // names a different view type.
        val loutMatchDetail = viewOfLayout.findViewById<View>(R.id.loutMatchDetail) as LinearLayout
        val webMatchDetail = viewOfLayout.findViewById<View>(R.id.webMatchDetail) as WebView

        val loutTeam1News = viewOfLayout.findViewById<View>(R.id.loutTeam1News) as LinearLayout
        val txtTitleTeam1News = viewOfLayout.findViewById<View>(R.id.txtTitleTeam1News) as TextView
        val webTeam1News = viewOfLayout.findViewById<View>(R.id.webTeam1News) as WebView

        val loutTeam2News = viewOfLayout.findViewById<View>(R.id.loutTeam2News) as LinearLayout
        val txtTitleTeam2News = viewOfLayout.findViewById<View>(R.id.txtTitleTeam2News) as TextView
        val webTeam2News = viewOfLayout.findViewById<View>(R.id.webTeam2News) as WebView


        val loutTeam1KeyPlayer = viewOfLayout.findViewById<View>(R.id.loutTeam1KeyPlayer) as LinearLayout
        val txtTitleTeam1KeyPlayer = viewOfLayout.findViewById<View>(R.id.txtTitleTeam1KeyPlayer) as TextView
        val txtTitleCVC = viewOfLayout.findViewById<View>(R.id.txtTitleCVC) as TextView
        val webTeam1KeyPlayer = viewOfLayout.findViewById<View>(R.id.webTeam1KeyPlayer) as WebView

        val loutTeam2KeyPlayer = viewOfLayout.findViewById<View>(R.id.loutTeam2KeyPlayer) as LinearLayout
        val txtTitleTeam2KeyPlayer = viewOfLayout.findViewById<View>(R.id.txtTitleTeam2KeyPlayer) as TextView
        val webTeam2KeyPlayer = viewOfLayout.findViewById<View>(R.id.webTeam2KeyPlayer) as WebView


        val loutSafeCvc = viewOfLayout.findViewById<View>(R.id.loutSafeCvc) as LinearLayout
        val webSafeCvc =  viewOfLayout.findViewById<View>(R.id.webSafeCvc) as WebView

        val webNote = viewOfLayout.findViewById<View>(R.id.webNote) as WebView
        // Looked up by the btnJoin id; all later button logic works on this reference.
        val btnFreeTips = viewOfLayout.findViewById<View>(R.id.btnJoin) as Button
        val imgBanner = viewOfLayout.findViewById<View>(R.id.imgBanner) as ImageView

        val gson = Gson()
        // The team names used in section titles come from this top-level response, while every
        // section body comes from its matchDetails object.
        responseMain = gson.fromJson(PreferenceHelper().getString(activity as MatchDetailsActivity, "MatchDetail"),ResponseModel::class.java)
        // The `!!` throws if the stored JSON has no matchDetails object, and in that case no
        // section is bound.
        matchDetails = responseMain.matchDetails!!


        // The players section needs both team1Player and team2Player to be non-empty. Both team
        // WebViews load their HTML together.
        if(!(PreferenceHelper().isEmptyString(matchDetails.team1Player)) && !(PreferenceHelper().isEmptyString(matchDetails.team2Player))) {
            // The players container is looked up separately in each branch because it is not among
            // the views fetched above.
            val loutPlayerDetails = viewOfLayout.findViewById<LinearLayout>(R.id.loutPlayerDetails)
            loutPlayerDetails.visibility = View.VISIBLE

            val txtTitleTeam1Plaing = viewOfLayout.findViewById<BoldTextView>(R.id.txtTitleTeam1Plaing)
            txtTitleTeam1Plaing.text = responseMain.teamName1+" Playing11";
            val txtTitleTeam2Plaing = viewOfLayout.findViewById<BoldTextView>(R.id.txtTitleTeam2Plaing)
            txtTitleTeam2Plaing.text = responseMain.teamName2+" Playing11";
            // OR-ing in UNDERLINE_TEXT_FLAG keeps the existing paint flags, and a repeated bind
            // leaves the flag set only once.
            txtTitleTeam1Plaing.paintFlags = txtTitleTeam1Plaing.paintFlags or Paint.UNDERLINE_TEXT_FLAG
            txtTitleTeam2Plaing.paintFlags = txtTitleTeam2Plaing.paintFlags or Paint.UNDERLINE_TEXT_FLAG

            viewOfLayout.findViewById<WebView>(R.id.webTeam1Player).settings.javaScriptEnabled = true
            viewOfLayout.findViewById<WebView>(R.id.webTeam2Player).settings.javaScriptEnabled = true

            // The strings are passed as HTML content to render, not as URLs to fetch.
            viewOfLayout.findViewById<WebView>(R.id.webTeam1Player).loadData(matchDetails.team1Player, "text/html", "UTF-8")
            viewOfLayout.findViewById<WebView>(R.id.webTeam2Player).loadData(matchDetails.team2Player, "text/html", "UTF-8")
        } else {
            val loutPlayerDetails = viewOfLayout.findViewById<LinearLayout>(R.id.loutPlayerDetails)
            loutPlayerDetails.visibility = View.GONE
        }


        // Each section below follows the same rule: its own field decides its visibility,
        // independent of the other sections.
        if(!(PreferenceHelper().isEmptyString(matchDetails.matchDetail))) {
            loutMatchDetail.visibility = View.VISIBLE
            webMatchDetail.settings.javaScriptEnabled = true
            webMatchDetail.loadData(matchDetails.matchDetail, "text/html", "UTF-8")
        } else {
            loutMatchDetail.visibility = View.GONE
        }

        if(!(PreferenceHelper().isEmptyString(matchDetails.team1News))) {
            loutTeam1News.visibility = View.VISIBLE
            webTeam1News.settings.javaScriptEnabled = true
            // Only this WebView switches to the single-column layout; the team 2 news WebView
            // keeps the default layout.
            webTeam1News.settings.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
            txtTitleTeam1News.text = responseMain.teamName1+" News";
            txtTitleTeam1News.paintFlags = txtTitleTeam1News.paintFlags or Paint.UNDERLINE_TEXT_FLAG
            webTeam1News.loadData(matchDetails.team1News, "text/html", "UTF-8")

        } else {
            loutTeam1News.visibility = View.GONE
        }

        if(!(PreferenceHelper().isEmptyString(matchDetails.team2News))) {
            loutTeam2News.visibility = View.VISIBLE
            webTeam2News.settings.javaScriptEnabled = true
            txtTitleTeam2News.text = responseMain.teamName2+" News";
            txtTitleTeam2News.paintFlags = txtTitleTeam2News.paintFlags or Paint.UNDERLINE_TEXT_FLAG
            webTeam2News.loadData(matchDetails.team2News, "text/html", "UTF-8")
        } else {
            loutTeam2News.visibility = View.GONE
        }


        if(!(PreferenceHelper().isEmptyString(matchDetails.team1KeyPlayer))) {
            loutTeam1KeyPlayer.visibility = View.VISIBLE
            webTeam1KeyPlayer.settings.javaScriptEnabled = true
            txtTitleTeam1KeyPlayer.text = responseMain.teamName1+" KeyPlayer";
            txtTitleTeam1KeyPlayer.paintFlags = txtTitleTeam1KeyPlayer.paintFlags or Paint.UNDERLINE_TEXT_FLAG
            webTeam1KeyPlayer.loadData(matchDetails.team1KeyPlayer, "text/html", "UTF-8")
        } else {
            loutTeam1KeyPlayer.visibility = View.GONE
        }

        if(!(PreferenceHelper().isEmptyString(matchDetails.team2KeyPlayer))) {
            loutTeam2KeyPlayer.visibility = View.VISIBLE
            webTeam2KeyPlayer.settings.javaScriptEnabled = true
            txtTitleTeam2KeyPlayer.text = responseMain.teamName2+" KeyPlayer";
            txtTitleTeam2KeyPlayer.paintFlags = txtTitleTeam2KeyPlayer.paintFlags or Paint.UNDERLINE_TEXT_FLAG
            webTeam2KeyPlayer.loadData(matchDetails.team2KeyPlayer, "text/html", "UTF-8")
        } else {
            loutTeam2KeyPlayer.visibility = View.GONE
        }

        if(!(PreferenceHelper().isEmptyString(matchDetails.image))) {
            // The request is enqueued and returns at once; imgBanner keeps its layout visibility
            // until BannerTarget gets a success or error callback.
            val requestBuilder = ImageRequest.Builder(activity as MatchDetailsActivity)
            requestBuilder.data(matchDetails.image)
            requestBuilder.target(BannerTarget(imgBanner))
            val request = requestBuilder.build()
            Coil.imageLoader(request.context).enqueue(request)
            // Outside country code "IN" a click does nothing. Inside it, matchDetails.url must be
            // non-null when the click happens.
            imgBanner.setOnClickListener {
                if(PreferenceHelper().getCountryCode(activity as MatchDetailsActivity).equals("IN")) {
                    try {
                        val url = matchDetails.url!!.trim()
                        val intent: Intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                        // Restricting the intent to this package makes startActivity throw
                        // ActivityNotFoundException when that app is absent, and the catch below
                        // then relaunches the same URL without a package so any handler can open
                        // it.
                        intent.setPackage("com.android.chrome")
                        startActivity(intent)
                    } catch (e: ActivityNotFoundException) {
                        val url = matchDetails.url!!.trim()
                        val intent: Intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                        startActivity(intent)
                    }
                }
            }

        } else {
            imgBanner.visibility = View.GONE
        }


        // The title of this section keeps its layout text and only gains an underline, unlike the
        // team sections, which build their titles from team names.
        if(!(PreferenceHelper().isEmptyString(matchDetails.safeCvc))) {
            loutSafeCvc.visibility = View.VISIBLE
            txtTitleCVC.paintFlags = txtTitleCVC.paintFlags or Paint.UNDERLINE_TEXT_FLAG
            webSafeCvc.settings.javaScriptEnabled = true
            webSafeCvc.loadData(matchDetails.safeCvc, "text/html", "UTF-8");
        } else {
            loutSafeCvc.visibility = View.GONE
        }

        // Both fields must be non-empty to show the button; for example, freeUrl "x" with btnName
        // "" hides it, and the tooltip is then never considered.
        if(matchDetails.freeUrl.isNullOrEmpty() ||
            matchDetails.btnName.isNullOrEmpty()) {
            btnFreeTips.visibility = View.GONE
        } else {
            btnFreeTips.visibility = View.VISIBLE
            btnFreeTips.text = matchDetails.btnName

            // Any exception from the launch, including a null freeUrl or no activity to handle the
            // URL, is caught and only printed, so a failed click leaves the screen unchanged.
            btnFreeTips.setOnClickListener{
                try {
                    if(PreferenceHelper().getCountryCode(activity as MatchDetailsActivity).equals("IN")) {
                        val url = matchDetails.freeUrl!!.trim()
                        val intent: Intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                        startActivity(intent)
                    }
                } catch (e: Exception){
                    e.printStackTrace()
                }
            }

            // the tooltip is shown per match until it has been marked as seen
            if(PreferenceHelper().getString(activity as MatchDetailsActivity,"mactDTool"+matchDetails.id).equals("1")
                || matchDetails.tooltipTitle.isNullOrEmpty()
                || matchDetails.tooltipDescription.isNullOrEmpty()) {
                // already seen or nothing to show
            } else {
                // For example, a match with id 42 reads and writes the key "mactDTool42", so each
                // match tracks its own seen flag.
                val promptBuilder = MaterialTapTargetPrompt.Builder(activity as MatchDetailsActivity)
                promptBuilder.setTarget(btnFreeTips)
                    .setPrimaryText(matchDetails.tooltipTitle)
                    .setSecondaryText(matchDetails.tooltipDescription)
                    .setAutoDismiss(false)
                    .setBackgroundColour(resources.getColor(R.color.colorPrimary))
                    .setPromptBackground(RectanglePromptBackground())
                    .setPromptFocal(RectanglePromptFocal())
                    .setPromptStateChangeListener(MaterialTapTargetPrompt.PromptStateChangeListener { _, state ->
                        if (state == MaterialTapTargetPrompt.STATE_FOCAL_PRESSED) {
                            // Only a press on the focal writes the "1" flag. If the tooltip
                            // ends in any other state, it will be shown again the next time
                            // this match is opened.
                            PreferenceHelper().putString(activity as MatchDetailsActivity,"mactDTool"+matchDetails.id,"1")

                        }
                    }).show()
            }
        }
    }

    /**
     * A nested class rather than an inner one, so it holds only the ImageView and no reference to
     * the fragment.
     */
    class BannerTarget(val imageView: ImageView) : Target {

        /**
         * A successful load sets the drawable and reveals the banner.
         */
        override fun onSuccess(result: Drawable) {
            super.onSuccess(result)
            imageView.setImageDrawable(result)
            imageView.visibility = View.VISIBLE
        }

        /**
         * A failed load collapses the banner; its click listener stays attached but cannot be
         * tapped while the view is gone.
         */
        override fun onError(error: Drawable?) {
            super.onError(error)
            imageView.visibility = View.GONE
        }

    }
}
