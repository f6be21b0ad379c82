/*
 * Fragment version of the reward-video helper; closing the video calls fragmentAdClose, which
 * subclasses override.
 */
package com.talvifen.zh.sh.ad;

import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.talvifen.zh.sh.base.BaseFragment;

public abstract class AdFragment extends BaseFragment {

    public void showVideoAd() {
        // requireActivity throws if the fragment is not attached.
        TTAdSdk.showRewardVideo(requireActivity(), this::fragmentAdClose);
    }

    /** Called when the video ad closes. */
    protected void fragmentAdClose() {
    }
}
