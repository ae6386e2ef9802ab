/*
 * Receives the load result of a reward video and then its playback events. A loaded ad is shown at
 * once with this object as its interaction listener; load or playback failures show a toast, and a
 * verified reward hides the mask from MainActivityBinding.
 */
package i3;

import android.view.View;
import android.widget.Toast;

import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.telsafen.cartoon.activity.MainActivity;

import java.util.List;

import k3.MainActivityBinding;

/**
 * Shows the loaded reward video; once the reward is verified the mask over the current page goes away.
 */
public final class UnlockAdListener implements KsLoadManager.RewardVideoAdListener, KsRewardVideoAd.RewardAdInteractionListener {
    private final MainActivity activity;

    public UnlockAdListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onError(int code, String msg) {
        Toast.makeText(activity, "视频加载失败，请稍后再试", Toast.LENGTH_SHORT).show();
    }

    @Override
    public final void onRequestResult(int adNumber) {
    }

    @Override
    public final void onRewardVideoAdLoad(List<KsRewardVideoAd> adList) {
        // A null or empty list is handled like a load error, with the same toast.
        if (adList == null || adList.isEmpty()) {
            onError(0, "no ad");
            return;
        }
        // Only the first ad is used; others in the list are ignored.
        KsRewardVideoAd ad = adList.get(0);
        // Registered before showing, so onRewardVerify and onVideoPlayError reach this object.
        ad.setRewardAdInteractionListener(this);
        ad.showRewardVideoAd(activity);
    }

    @Override
    public final void onAdClicked() {
    }

    @Override
    public final void onPageDismiss() {
    }

    @Override
    public final void onVideoPlayError(int code, int extra) {
        onError(code, "play error");
    }

    @Override
    public final void onVideoPlayEnd() {
    }

    @Override
    public final void onVideoPlayStart() {
    }

    @Override
    public final void onRewardVerify() {
        ((MainActivityBinding) activity.getBinding()).mask.setVisibility(View.GONE);
    }
}
