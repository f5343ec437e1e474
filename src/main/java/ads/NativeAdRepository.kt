/*
 * Turns native ad loading into a callback flow. Each collection builds its own AdLoader, starts
 * one load request on the caller's lifecycle scope, and passes each arriving ad through emitAd
 * until the collector cancels or a load failure closes the channel. Emitted items wrap the raw ad
 * as payload next to its headline, body and call-to-action text.
 */
package ads

import android.content.Context
import androidx.lifecycle.LifecycleCoroutineScope
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.VideoOptions
import com.google.android.gms.ads.formats.NativeAdOptions
import com.google.android.gms.ads.formats.UnifiedNativeAd
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class NativeAdRepository(
    val adUnit: String,
    val context: Context
) {

    fun observeNativeAds(lifecycleCoroutineScope: LifecycleCoroutineScope): Flow<NativeAdContent> = callbackFlow {
        val adLoader = AdLoader.Builder(context, adUnit)
            .forNativeAd { ad -> emitAd(ad) }
            .withAdListener(object : AdListener() {
                // Calling close without a cause ends the flow normally for the collector instead
                // of raising an exception.
                override fun onAdFailedToLoad(errorCode: Int) {
                    close()
                }
            })
            .withNativeAdOptions(
                NativeAdOptions.Builder()
                    .setVideoOptions(VideoOptions.Builder().setStartMuted(true).build())
                    .setAdChoicesPlacement(3)
                    .build()
            )
            .build()

        // The request is launched in the supplied lifecycle scope on the Default dispatcher, so
        // the producer block goes straight on to awaitClose.
        lifecycleCoroutineScope.launch {
            withContext(Dispatchers.Default) {
                adLoader.loadAd(AdRequest.Builder().build())
            }
        }

        // Keeps the producer alive so that loader callbacks can keep sending. Once the collector
        // cancels, the channel closes, and later ads are destroyed in emitAd.
        awaitClose { }
    }

    private fun ProducerScope<NativeAdContent>.emitAd(ad: UnifiedNativeAd) {
        // An ad that arrives after the channel closed is destroyed instead of being emitted.
        if (isClosedForSend) {
            ad.destroy()
            return
        }

        // Only ads with all three text fields are emitted; others are destroyed.
        if (ad.headline != null && ad.callToAction != null && ad.body != null) {
            val uiAd = NativeAdContent(
                title = ad.headline!!,
                subtitle = ad.body!!,
                ctaText = ad.callToAction!!,
                iconDrawable = ad.images?.firstOrNull()?.drawable,
                payload = ad
            )
            trySend(uiAd)
        } else {
            ad.destroy()
        }
    }
}
