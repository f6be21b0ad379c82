// Stand-in for Anko support-v4 (org.jetbrains.anko.support.v4, not served on Maven Central here): only startActivity.
package org.jetbrains.anko.support.v4

import android.app.Activity
import androidx.fragment.app.Fragment
import org.jetbrains.anko.createIntent

/**
 * Starts activity [T] from the fragment's activity, putting each pair into the intent extras.
 */
inline fun <reified T : Activity> Fragment.startActivity(vararg params: Pair<String, Any?>) {
    val activity = requireActivity()
    activity.startActivity(createIntent(activity, T::class.java, params))
}
