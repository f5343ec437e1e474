package ads

import adformats.NativeAdOptions
import adsdk.AdListener
import adsdk.AdLoader
import adsdk.AdRequest
import adsdk.VideoOptions
import android.content.Context
import androidx.lifecycle.LifecycleCoroutineScope
import com.google.android.gms.ads.formats.g_2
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

    /**
     * One load request; each delivered ad is emitted, and a load failure closes the channel, which
     * ends the flow.
     */
    fun observeNativeAds(lifecycleCoroutineScope: LifecycleCoroutineScope): Flow<NativeAdContent> = callbackFlow {
        val adLoader = AdLoader.Builder(context, adUnit)
            .forNativeAd { ad -> emitAd(ad) }
            .withAdListener(object : AdListener() {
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

        // The request runs on Dispatchers.Default inside the lifecycle scope, so it is cancelled
        // with that scope.
        lifecycleCoroutineScope.launch {
            withContext(Dispatchers.Default) {
                adLoader.loadAd(AdRequest.Builder().build())
            }
        }

        // Keeps the flow open until the collector cancels or close() runs.
        awaitClose { }
    }

    private fun ProducerScope<NativeAdContent>.emitAd(ad: g_2) {
        // An ad that arrives after the channel closed is handed to a() instead of being emitted.
        if (isClosedForSend) {
            ad.a()
            return
        }

        // Only ads with all three text fields are emitted; others are handed to a().
        if (ad.e() != null && ad.d() != null && ad.c() != null) {
            val uiAd = NativeAdContent(
                title = ad.e()!!,
                subtitle = ad.c()!!,
                ctaText = ad.d()!!,
                iconDrawable = ad.g()?.firstOrNull()?.a(),
                payload = ad
            )
            // trySend never suspends, and its failure result is ignored.
            trySend(uiAd)
        } else {
            ad.a()
        }
    }
}
