/*
 * Keeps at most one wait dialog at a time. showMessage first closes any earlier dialog through
 * afterAd, then keeps the new one so a later afterAd can close it.
 */
package app.dialogs

import android.app.Activity
import android.app.ProgressDialog

/**
 * The wait dialog shown while an interstitial ad is on its way.
 */
object AdDialogs {

    private var dialog: ProgressDialog? = null

    fun showMessage(activity: Activity, text: String, cancelable: Boolean) {
        afterAd(activity)
        dialog = ProgressDialog(activity).apply {
            setMessage(text)
            setCancelable(cancelable)
            show()
        }
    }

    /**
     * Dismisses the wait dialog; a second call does nothing.
     */
    fun afterAd(activity: Activity) {
        // Dismiss is skipped when the given activity is destroyed, but the reference is cleared
        // either way.
        dialog?.let { if (it.isShowing && !activity.isDestroyed) it.dismiss() }
        dialog = null
    }
}
