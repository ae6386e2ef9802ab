package com.zallalio.fbagame.common;

import android.support.v4.app.Fragment;

import com.zallalio.fbagame.fragment.CommonFragment;

/**
 * Builds the list pages shown in tabs: a rank page per rank category (RankActivity) and a category
 * page per emulator child category (EmuFragment).
 */
public class FragmentFactory {

    /**
     * 排行榜页：action 1 加载 getHitsList(id, catId)，带前三名的榜单头部
     */
    public static Fragment createRankFragment(String id, String catId, String title, String remarks) {
        return new CommonFragment().setAction(1).setGameId(id).setCatId(catId).setLabel(title)
                .setRemarks(remarks).setRankMode(true);
    }

    /**
     * 分类页：action 3 按分类id加载 getCategoryApps
     */
    public static Fragment createTabFragment(String childIds, String catname) {
        return new CommonFragment().setAction(3).setGameId(childIds).setLabel(catname);
    }
}
