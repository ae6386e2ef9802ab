/*
 * Wraps a list of GameNetBean; the reference is kept as given, not copied, so later changes to
 * that list show through getGames.
 */
package com.zallalio.fbagame.bean;

import com.zallalio.fbagame.model.GameNetBean;

import java.util.List;

public class GameNetListHolder {
    private List<GameNetBean> games;

    public GameNetListHolder(List<GameNetBean> games) {
        this.games = games;
    }

    public List<GameNetBean> getGames() {
        return games;
    }

    public void setGames(List<GameNetBean> games) {
        this.games = games;
    }
}
