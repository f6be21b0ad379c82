/*
 * Base activity with ad helpers: a reward video whose closing calls the overridable
 * adCloseCallBack, and a call that fills two banner containers at once.
 */
package com.talvifen.zh.sh.ad

import android.widget.FrameLayout
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.talvifen.zh.sh.base.BaseActivity

abstract class AdActivity : BaseActivity() {

    fun showVideoAd() {
        TTAdSdk.showRewardVideo(this) { adCloseCallBack() }
    }

    /** Called when the video ad closes. */
    open fun adCloseCallBack() {}

    fun showSecondPageAd_TwoBanner(bannerView: FrameLayout, bannerView2: FrameLayout) {
        TTAdSdk.showBanner(bannerView)
        TTAdSdk.showBanner(bannerView2)
    }
}
