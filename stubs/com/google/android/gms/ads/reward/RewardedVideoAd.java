// Stand-in for Google Mobile Ads' RewardedVideoAd: never loads, so it never shows and never calls its listener.
package com.google.android.gms.ads.reward;

public class RewardedVideoAd {
    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
