package i3;

import android.view.View;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsScene;
import com.telsafen.cartoon.activity.ContentActivity;
import com.telsafen.cartoon.activity.H5Activity;
import com.telsafen.cartoon.activity.MainActivity;
import com.telsafen.cartoon.activity.WallpaperDetailActivity;

import p3.Constants;

/**
 * Button clicks of the activities: 0 and 1 close the content and H5 pages, 2 plays the reward video that
 * unlocks the main screen's masked pages, 3 opens the set-wallpaper choice.
 */
public final class ActivityClickListener implements View.OnClickListener {
    private final int id;
    private final Object target;

    public ActivityClickListener(int id, Object target) {
        this.id = id;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (id) {
            case 0:
                ((ContentActivity) target).finish();
                break;
            case 1:
                ((H5Activity) target).finish();
                break;
            case 2:
                // IDS[2] is the reward video placement.
                KsScene scene = new KsScene.Builder(Constants.IDS[2]).screenOrientation(1).build();
                KsAdSDK.getLoadManager().loadRewardVideoAd(scene, new UnlockAdListener((MainActivity) target));
                break;
            default:
                ((WallpaperDetailActivity) target).showSetWallpaperDialog();
                break;
        }
    }
}
