/*
 * Wraps a single interstitial ad. The ad is created with the ad unit. A load starts at
 * construction only if the impression cap enforcer allows it, and showIfLoaded shows the ad only
 * after loading has finished.
 */
package ads

import android.content.Context
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.InterstitialAd
import logging.Logger2

class InterstitialAdController(
    private val adUnit: String,
    private val context: Context,
    private val impressionCapEnforcer: ImpressionCapEnforcer
) {

    private val interstitialAd = InterstitialAd(context).apply {
        setAdUnitId(adUnit)
    }

    init {
        // The cap is checked only here, because loadAd has no other caller, so a later
        // showIfLoaded never starts a new load.
        if (impressionCapEnforcer.canLoadAd()) {
            loadAd()
        }
    }

    private fun loadAd() {
        interstitialAd.setAdListener(InterstitialLoadListener())
        interstitialAd.loadAd(AdRequest.Builder().build())
    }

    fun showIfLoaded() {
        if (interstitialAd.isLoaded()) {
            interstitialAd.show()
        }
    }

    class InterstitialLoadListener : AdListener() {
        override fun onAdLoaded() {
            super.onAdLoaded()
            Logger2.log("Interstitial ad loaded")
        }
    }
}
