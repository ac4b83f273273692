/*
 * Resets three pieces of AdManager's static state in one call. The tests call it before each case,
 * so every case starts with no queued banners and no pending action.
 */
package app.helpers

import app.ads.AdManager

/**
 * Made by each screen that shows ads in onCreate and released in its onDestroy.
 */
class AdHelper {

    /**
     * Lets go of the ad work the closing screen left with AdManager: queued banner loads are
     * dropped, the banner slot is freed for the next screen, and no interstitial callback is left
     * to run against the destroyed activity.
     */
    fun release() {
        AdManager.getPendingBannerCallbacks().clear()
        AdManager.setBannerRequestCount(AdManager.getBannerRequestLimit())
        AdManager.setPendingAction(null)
    }
}
