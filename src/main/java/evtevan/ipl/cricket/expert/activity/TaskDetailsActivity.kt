/*
 * Shows the details of one task offer, received in the launching intent's extras under "data" as a
 * TaskOffersModel, and can also show a banner ad. onCreate does all the work in one pass. It reads
 * the model and installs the toolbar with a custom title view through setActionBarTitle. When
 * PreferenceHelper allows ads, it starts the banner. It then fills or hides each section from the
 * model's fields: image strip, redeem HTML, terms HTML, title, description and action button.
 * Images load asynchronously through Coil into anonymous Targets that update the views when
 * results arrive, and bannerAdView is the only field kept so that onDestroy can reach the ad.
 */
package evtevan.ipl.cricket.expert.activity

import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.webkit.WebView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import coil.Coil
import coil.request.ImageRequest
import coil.target.Target
import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.AdListener
import com.facebook.ads.AdSize
import com.facebook.ads.AdView
import evtevan.ipl.cricket.expert.R
import evtevan.ipl.cricket.expert.model.TaskOffersModel
import evtevan.ipl.cricket.expert.util.font.BoldTextView
import evtevan.ipl.cricket.expert.util.font.RegularTextView
import evtevan.ipl.cricket.expert.util.font.SemiBoldTextView
import unnamed.PreferenceHelper

class TaskDetailsActivity : AppCompatActivity() {

    // Kept so that onDestroy releases the banner.
    private var bannerAdView: AdView? = null

    /**
     * Replaces the action bar content with the inflated R.layout.actionbar view, showing the given
     * title beside a back icon. supportActionBar is dereferenced with !!, so this must run after
     * setSupportActionBar. onCreate calls it only inside its non-null action bar branch. A null
     * title leaves the TextView empty.
     */
    fun setActionBarTitle(title: String?) {

        val inflater = LayoutInflater.from(this)
        val view = inflater.inflate(R.layout.actionbar, null)
        val txtActionBar = view.findViewById(R.id.action_bar_title) as TextView
        txtActionBar.text = title
        val imgNavigation = view.findViewById(R.id.imgNavigation) as ImageView
        imgNavigation.setImageResource(R.drawable.icon_back)
        // The custom view only appears because onCreate has already turned on
        // setDisplayShowCustomEnabled(true) and turned off the default title.
        supportActionBar!!.setCustomView(view)
        imgNavigation.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // The back icon goes through the same path as the system back button.
                onBackPressed()
            }
        })
    }

    /**
     * Closes the activity; finish runs first, then the default back handling.
     */
    override fun onBackPressed() {
        finish()
        super.onBackPressed()
    }

    override fun onDestroy() {
        // bannerAdView is still null when ads are disabled, so the ?. call then does nothing.
        bannerAdView?.destroy()
        super.onDestroy()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_task_details)

        // Without extras, or without a TaskOffersModel under "data", the model is null. The screen
        // then gets only the toolbar, the screen log and the ad, and every content section keeps
        // its layout defaults.
        val bundle = intent.extras
        val taskOffersModel: TaskOffersModel?
        if (bundle != null) {
            taskOffersModel = bundle.getParcelable<TaskOffersModel>("data")
        } else {
            taskOffersModel = null
        }

        // The layout must contain R.id.toolbar; supportActionBar below only returns a bar after
        // this call.
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        val actionBar = supportActionBar
        if (actionBar != null) {
            actionBar.setDisplayShowHomeEnabled(false)
            actionBar.setDisplayShowCustomEnabled(true)
            actionBar.setDisplayShowTitleEnabled(false)
            if (taskOffersModel != null)
                setActionBarTitle(taskOffersModel.title)

            // The screen is logged only when an action bar exists.
            PreferenceHelper().logScreen(application, "Task Details")
        }

        // The ad block runs whether or not a model arrived.
        if (PreferenceHelper().isAdEnabled(this@TaskDetailsActivity)) {

            val adView = AdView(
                this@TaskDetailsActivity, PreferenceHelper().getBannerAdId(this@TaskDetailsActivity),
                AdSize.BANNER_HEIGHT_50
            )
            bannerAdView = adView
            // If the layout has no bannerAdContainer, the ad is still created and loaded but never
            // attached to the screen.
            val adContainer = findViewById(R.id.bannerAdContainer) as LinearLayout?
            if (adContainer != null) {

                adContainer.addView(adView)
            }

            // Only loads and clicks are counted. Each one reads the stored total and writes it
            // back plus one, so a stored 4 becomes 5. Errors and impressions are ignored.
            val adListener: AdListener = object : AdListener {
                override fun onError(ad: Ad, adError: AdError) {
                }

                override fun onAdLoaded(ad: Ad) {

                    PreferenceHelper().setAdLoads(
                        this@TaskDetailsActivity,
                        PreferenceHelper().getAdLoads(this@TaskDetailsActivity) + 1
                    )

                }

                override fun onAdClicked(ad: Ad) {

                    PreferenceHelper().setAdClicks(
                        this@TaskDetailsActivity,
                        PreferenceHelper().getAdClicks(this@TaskDetailsActivity) + 1
                    )
                }

                override fun onLoggingImpression(ad: Ad) {
                }
            }
            // The listener is attached before loadAd so the load callback cannot be missed.
            adView.setAdListener(adListener)

            adView.loadAd()
        }

        if (taskOffersModel != null) {
            // With at least one image, the image area and its spinner are shown at once. Only the
            // first URL is loaded as the banner, and the spinner stays until the Coil target
            // reports back.
            if (taskOffersModel.images.size > 0) {
                findViewById<RelativeLayout>(R.id.loutImage).visibility = View.VISIBLE
                findViewById<ProgressBar>(R.id.probrBanner).visibility = View.VISIBLE

                val bannerTarget = object : Target {

                    // On success the banner gets the drawable, the spinner gives way to the
                    // preview icon, and the count label shows the list size, so three images read
                    // "3 Image".
                    override fun onSuccess(result: Drawable) {
                        super.onSuccess(result)
                        findViewById<ImageView>(R.id.imgBanner).setImageDrawable(result)
                        findViewById<ProgressBar>(R.id.probrBanner).visibility = View.GONE
                        findViewById<ImageView>(R.id.imgPreview).visibility = View.VISIBLE
                        if (taskOffersModel.images.size > 0) {
                            findViewById<SemiBoldTextView>(R.id.txtCount).visibility =
                                View.VISIBLE
                            findViewById<SemiBoldTextView>(R.id.txtCount).text =
                                taskOffersModel.images.size.toString() + " Image"

                        } else
                            findViewById<SemiBoldTextView>(R.id.txtCount).visibility = View.GONE
                    }

                    // On failure the spinner and preview icon are hidden, but loutImage stays
                    // visible with whatever imgBanner already held.
                    override fun onError(error: Drawable?) {
                        super.onError(error)
                        findViewById<ProgressBar>(R.id.probrBanner).visibility = View.GONE
                        findViewById<ImageView>(R.id.imgPreview).visibility = View.GONE
                    }
                }

                val builder = ImageRequest.Builder(this@TaskDetailsActivity)
                builder.data(taskOffersModel.images[0])
                builder.target(bannerTarget)
                val request = builder.build()
                // enqueue returns at once; the result reaches bannerTarget later, after the rest
                // of onCreate has run.
                Coil.imageLoader(request.context).enqueue(request)

                // The banner, the preview icon and the count label each open ImagePreviewActivity
                // with the whole images list under "image", not only the first entry.
                findViewById<ImageView>(R.id.imgBanner).setOnClickListener(object :
                    View.OnClickListener {
                    override fun onClick(v: View) {
                        val imgIntent = Intent(
                            this@TaskDetailsActivity,
                            ImagePreviewActivity::class.java
                        )
                        imgIntent.putExtra("image", taskOffersModel.images)
                        startActivity(imgIntent)
                    }
                })

                findViewById<ImageView>(R.id.imgPreview).setOnClickListener(object :
                    View.OnClickListener {
                    override fun onClick(v: View) {
                        val imgIntent = Intent(
                            this@TaskDetailsActivity,
                            ImagePreviewActivity::class.java
                        )
                        imgIntent.putExtra("image", taskOffersModel.images)
                        startActivity(imgIntent)
                    }
                })

                findViewById<SemiBoldTextView>(R.id.txtCount).setOnClickListener(object :
                    View.OnClickListener {
                    override fun onClick(v: View) {
                        val imgIntent = Intent(
                            this@TaskDetailsActivity,
                            ImagePreviewActivity::class.java
                        )
                        imgIntent.putExtra("image", taskOffersModel.images)
                        startActivity(imgIntent)
                    }
                })

            } else {
                // With an empty list the whole image area is hidden and no click handlers are set
                // on it.
                findViewById<RelativeLayout>(R.id.loutImage).visibility = View.GONE
            }

            // The field is trimmed only for the blank check. A whitespace-only value hides the
            // WebView, while a non-blank one is loaded untrimmed.
            if (!PreferenceHelper().isBlankText(taskOffersModel.howToRedeem.trim())) {
                findViewById<WebView>(R.id.webHowToRedeem).visibility = View.VISIBLE
                findViewById<WebView>(R.id.webHowToRedeem).getSettings()
                    .setJavaScriptEnabled(true)
                // The field is loaded as inline HTML with an explicit UTF-8 encoding, not as a
                // URL, and taken as it is, so '#' and '%' need no escaping.
                findViewById<WebView>(R.id.webHowToRedeem).loadDataWithBaseURL(
                    null,
                    taskOffersModel.howToRedeem,
                    "text/html",
                    "UTF-8",
                    null
                )
            } else {
                findViewById<WebView>(R.id.webHowToRedeem).visibility = View.GONE
            }

            // When point is blank, the heading keeps its layout text; otherwise point "50" gives
            // the fixed prefix followed by "50 Point.".
            if (!PreferenceHelper().isBlankText(taskOffersModel.point.trim())) {
                findViewById<BoldTextView>(R.id.txtHowToRedeem).text = "\uD83D\uDCE2 How to Redeem ? " + taskOffersModel.point + " Point."
            }

            // The terms section is shown or hidden as a whole through loutTnC and is filled the
            // same way as the redeem HTML.
            if (!PreferenceHelper().isBlankText(taskOffersModel.termsAndConditions.trim())) {
                findViewById<LinearLayout>(R.id.loutTnC).visibility = View.VISIBLE
                findViewById<WebView>(R.id.webTnC).getSettings()
                    .setJavaScriptEnabled(true)
                findViewById<WebView>(R.id.webTnC).loadDataWithBaseURL(
                    null,
                    taskOffersModel.termsAndConditions,
                    "text/html",
                    "UTF-8",
                    null
                )
            } else {
                findViewById<LinearLayout>(R.id.loutTnC).visibility = View.GONE
            }

            // Unlike the HTML fields, title and description are checked without trimming first.
            if (!PreferenceHelper().isBlankText(taskOffersModel.title)) {
                findViewById<SemiBoldTextView>(R.id.txtTitle).visibility = View.VISIBLE
                findViewById<SemiBoldTextView>(R.id.txtTitle).text = taskOffersModel.title
            } else {
                findViewById<SemiBoldTextView>(R.id.txtTitle).visibility = View.GONE
            }

            if (!PreferenceHelper().isBlankText(taskOffersModel.description)) {
                findViewById<RegularTextView>(R.id.txtDescription).visibility = View.VISIBLE
                findViewById<RegularTextView>(R.id.txtDescription).text =
                    taskOffersModel.description
            } else {
                findViewById<RegularTextView>(R.id.txtDescription).visibility = View.GONE
            }

            // The button label prefers buttonText and falls back to point plus " Point", so "25"
            // gives "25 Point". Here point is only tested for emptiness, so a whitespace value
            // still produces a label. If both are empty, the layout's text stays.
            if (!PreferenceHelper().isBlankText(taskOffersModel.buttonText)) {
                findViewById<SemiBoldTextView>(R.id.txtButtone).text = taskOffersModel.buttonText
            } else if (taskOffersModel.point.isNotEmpty()) {
                findViewById<SemiBoldTextView>(R.id.txtButtone).text =
                    taskOffersModel.point + " Point"
            }

            // There is no onError here, so a failed load leaves the layout's drawable in
            // imgMenuUserImage.
            if (taskOffersModel.userImage.isNotEmpty()) {
                val userImageTarget = object : Target {
                    override fun onSuccess(result: Drawable) {
                        super.onSuccess(result)
                        findViewById<ImageView>(R.id.imgMenuUserImage).setImageDrawable(
                            result
                        )
                    }
                }

                val builder = ImageRequest.Builder(this@TaskDetailsActivity)
                builder.data(taskOffersModel.userImage)
                builder.target(userImageTarget)
                val request = builder.build()
                Coil.imageLoader(request.context).enqueue(request)
            }

            // A string that Color.parseColor cannot parse, such as a value missing its leading
            // '#', leaves the layout's background, as an empty one does.
            if (taskOffersModel.color.isNotEmpty()) {
                // The shape is a rectangle with a 50 pixel corner radius, filled with the parsed
                // color; "#FF5722", for example, parses to an opaque orange.
                val shape = GradientDrawable()
                shape.cornerRadius = 50f
                shape.shape = GradientDrawable.RECTANGLE
                try {
                    shape.setColor(Color.parseColor(taskOffersModel.color))
                    // The background is set only after parseColor succeeds, so the exception skips
                    // this line.
                    findViewById<LinearLayout>(R.id.loutButtone).setBackgroundDrawable(shape)
                } catch (e: IllegalArgumentException) {
                }
            }

            findViewById<LinearLayout>(R.id.loutButtone).setOnClickListener(object :
                View.OnClickListener {
                // An empty link makes the button do nothing. Otherwise the link is offered to
                // Chrome first. If Chrome is not installed, startActivity throws
                // ActivityNotFoundException and the link is offered to any app that can view it.
                // Only when that fails too does the user see the toast.
                override fun onClick(v: View) {
                    if (taskOffersModel.link.isNotEmpty()) {
                        try {
                            val intent =
                                Intent(Intent.ACTION_VIEW, Uri.parse(taskOffersModel.link))
                            // setPackage limits the intent to Chrome.
                            intent.setPackage("com.android.chrome")
                            startActivity(intent)
                        } catch (ex: ActivityNotFoundException) {
                            try {
                                val intent =
                                    Intent(Intent.ACTION_VIEW, Uri.parse(taskOffersModel.link))
                                startActivity(intent)
                            } catch (ex: ActivityNotFoundException) {
                                Toast.makeText(
                                    this@TaskDetailsActivity,
                                    "No application can handle this request."
                                            + " Please install a webbrowser", Toast.LENGTH_LONG
                                ).show()
                                // The toast has already told the user, so the exception is only
                                // printed.
                                ex.printStackTrace();

                            }
                        }
                    }

                }
            })
        }
    }
}
