/*
 * Displays one news item that arrives in the launching Intent's extras as a NewsModel under the
 * key "data". onCreate reads the item, installs a custom action bar through setActionBarTitle,
 * logs the screen, and then branches on newsType. For gallery items, the banner is loaded with
 * Coil, and a tap opens ImagePreviewActivity with the item's image array. For other items, the
 * banner is loaded, a play icon is shown, and a tap opens the item's url in an external viewer.
 * Finally, the description is rendered as HTML and the short description as text; each view is
 * hidden when PreferenceHelper reports the string empty.
 */
package evtevan.ipl.cricket.expert.activity

import android.content.Intent
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import coil.Coil
import coil.request.ImageRequest
import coil.target.Target

import kotlinx.android.synthetic.main.activity_news_details.*

import evtevan.ipl.cricket.expert.R
import evtevan.ipl.cricket.expert.model.NewsModel

import unnamed.PreferenceHelper

class NewsDetailsActivity : AppCompatActivity() {

    /**
     * Inflates actionbar_news and sets it as the support action bar's custom view.
     * setSupportActionBar must already have run, or supportActionBar!! throws. The back icon
     * routes into onBackPressed.
     */
    fun setActionBarTitle(title: String) {
        val inflater = LayoutInflater.from(this@NewsDetailsActivity)
        val view = inflater.inflate(R.layout.actionbar_news, null)

        val txtActionBar = view.findViewById<View>(R.id.action_bar_title) as TextView
        txtActionBar.text = title

        val imgBack = view.findViewById<View>(R.id.imgNavigation) as ImageView
        imgBack.setImageResource(R.drawable.icon_back)
        supportActionBar!!.setCustomView(view)
        imgBack.setOnClickListener { onBackPressed() }
    }

    /**
     * Finishes the activity and then runs the default back handling; both the back key and the
     * action-bar back icon end up here.
     */
    override fun onBackPressed() {
        finish()
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_news_details)
        // extras is null when the activity starts without any; data then stays null, so only the
        // toolbar is set up and the content views keep their layout defaults.
        val arg = intent.extras
        var data:NewsModel? = null
        if (arg != null) {
            data = arg.getParcelable("data")
        }

        // The toolbar must become the support action bar before setActionBarTitle below can attach
        // its custom view.
        setSupportActionBar(toolbar)
        val actionBar = supportActionBar
        if (actionBar != null) {
            // Turns off home and the default title so that only the custom view from
            // setActionBarTitle is shown.
            actionBar.setDisplayShowHomeEnabled(false)
            actionBar.setDisplayShowCustomEnabled(true)
            actionBar.setDisplayShowTitleEnabled(false)
            if (data != null) {
                setActionBarTitle(data.title!!)
            }

            // Screen logging is reached only when an action bar exists.
            val preferenceHelper = PreferenceHelper()
            preferenceHelper.logScreen(application, "News Details")


        }
        if (data != null) {
            val newsType = data.newsType
            // Type "1" is an image gallery; any other type opens the news link
            if (newsType == "1") {
                imgPlay.visibility = View.GONE

                if (!PreferenceHelper().isEmptyString(data.image)) {
                    loutImage.visibility = View.VISIBLE
                    // The progress bar stays visible until one of the Coil target callbacks hides
                    // it.
                    probrBanner.visibility = View.VISIBLE

                    val bannerImage: String? = data.image
                    // data is a var, so it cannot be smart-cast inside lambdas; this val copy lets
                    // the callbacks and click listeners use it as non-null.
                    val newsData = data
                    val request = ImageRequest.Builder(this@NewsDetailsActivity).apply {
                        data(bannerImage)
                        target(object : Target {
                            override fun onSuccess(result: Drawable) {
                                super.onSuccess(result)
                                imgBanner.setImageDrawable(result)
                                probrBanner.visibility = View.GONE
                                imgPreview.visibility = View.VISIBLE
                                val imageData = newsData.imagearr
                                // The count is taken from imagearr, not from the banner; with
                                // three entries the text reads "3 Image", and a null or empty
                                // array hides it.
                                if (!imageData.isNullOrEmpty()) {
                                    txtCount.visibility = View.VISIBLE
                                    txtCount.text = "${imageData.size} Image"
                                } else {
                                    txtCount.visibility = View.GONE
                                }

                            }

                            // On failure, the preview icon stays hidden, but the banner click
                            // listener below is still attached.
                            override fun onError(error: Drawable?) {
                                super.onError(error)
                                probrBanner.visibility = View.GONE
                                imgPreview.visibility = View.GONE
                            }
                        })
                    }.build()

                    // enqueue is asynchronous, so the target callbacks run after onCreate has
                    // returned.
                    Coil.imageLoader(request.context).enqueue(request)
                    // The banner, the preview icon and the count all start the same preview,
                    // passing imagearr under the key "image".
                    imgBanner.setOnClickListener(View.OnClickListener {
                        val i = Intent(this@NewsDetailsActivity, ImagePreviewActivity::class.java)
                        i.putExtra("image", newsData.imagearr)
                        startActivity(i)
                    })
                    imgPreview.setOnClickListener(View.OnClickListener {
                        val i = Intent(this@NewsDetailsActivity, ImagePreviewActivity::class.java)
                        i.putExtra("image", newsData.imagearr)
                        startActivity(i)
                    })

                    txtCount.setOnClickListener(View.OnClickListener {
                        val i = Intent(this@NewsDetailsActivity, ImagePreviewActivity::class.java)
                        i.putExtra("image", newsData.imagearr)
                        startActivity(i)
                    })
                } else {
                    loutImage.visibility = View.GONE
                }
            } else {
                // Non-gallery items never show the image count or the preview icon.
                txtCount.visibility = View.GONE
                imgPreview.visibility = View.GONE

                if (!PreferenceHelper().isEmptyString(data.image)) {
                    loutImage.visibility = View.VISIBLE
                    probrBanner.visibility = View.VISIBLE
                    val bannerImage: String? = data.image
                    val request = ImageRequest.Builder(this@NewsDetailsActivity).apply {
                        data(bannerImage)
                        target(object : Target {
                            override fun onSuccess(result: Drawable) {
                                super.onSuccess(result)
                                imgBanner.setImageDrawable(result)
                                probrBanner.visibility = View.GONE
                                // The play icon appears only after the banner has loaded
                                // successfully.
                                imgPlay.visibility = View.VISIBLE
                            }

                            override fun onError(error: Drawable?) {
                                super.onError(error)
                                probrBanner.visibility = View.GONE
                                imgPlay.visibility = View.GONE
                            }
                        })
                    }.build()

                    Coil.imageLoader(request.context).enqueue(request)
                } else {
                    loutImage.visibility = View.GONE
                }

                // These listeners are attached even when loutImage is hidden; a null or empty url
                // makes a click do nothing.
                val newsData = data
                imgBanner.setOnClickListener(View.OnClickListener {
                    val urlLink = newsData.url
                    if (!urlLink.isNullOrEmpty()) {
                        // ACTION_VIEW lets the system pick an app that can handle the parsed url.
                        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(urlLink))
                        startActivity(intent)
                    }
                })

                imgPlay.setOnClickListener(View.OnClickListener {
                    val urlLink = newsData.url
                    if (!urlLink.isNullOrEmpty()) {
                        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(urlLink))
                        startActivity(intent)
                    }
                })

            }

            if (!PreferenceHelper().isEmptyString(data.description)) {
                webDesc.visibility = View.VISIBLE
                val settings = webDesc.settings
                // JavaScript is switched on before loading, so scripts inside the description HTML
                // can run.
                settings.javaScriptEnabled = true
                // The HTML itself is loaded, not a URL, as it is: '#', '%' and other characters
                // need no escaping.
                webDesc.loadDataWithBaseURL(null, data.description, "text/html", "UTF-8", null)
            } else {
                webDesc.visibility = View.GONE
            }

            // The short description is shown as plain text and hidden when empty.
            if (!PreferenceHelper().isEmptyString(data.shortDescription)) {
                txtShortDesc.visibility = View.VISIBLE
                txtShortDesc.text = data.shortDescription
            } else {
                txtShortDesc.visibility = View.GONE
            }
        }

    }
}
