/*
 * Attaches a MatchDetailsFragment to the activity's content view.
 */
package evtevan.ipl.cricket.expert.activity

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import unnamed.MatchDetailsFragment

/**
 * Hosts MatchDetailsFragment, which shows the match stored under the preference "MatchDetail".
 */
class MatchDetailsActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only on a fresh start, because after recreation the fragment manager restores the
        // fragment itself and adding it again would stack a second copy.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .add(android.R.id.content, MatchDetailsFragment())
                .commit()
        }
    }
}
