package evtevan.ipl.cricket.expert.activity

import androidx.appcompat.app.AppCompatActivity

/**
 * Only the Play-services recovery request code, which SplashScreenActivity shares, is part of
 * this code.
 */
class YoutubeVideoListActivity : AppCompatActivity() {
    companion object {
        /**
         * A plain val, so Java callers read it through the companion's getter.
         */
        val recoveryRequestCode = 1
    }
}
