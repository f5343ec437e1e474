package ads

import android.graphics.drawable.Drawable

// The drawable is accepted but not kept.
class NativeAdContent(
    val title: String,
    val subtitle: String,
    val ctaText: String,
    iconDrawable: Drawable?,
    val payload: Any
)
