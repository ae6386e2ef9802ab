package com.zallalio.fbagame.activity;

/**
 * The older LAN versus screen, started by MatchGameSettingsUI. It runs the lobby of
 * NewLocalConfrontationActivity and keeps its open instance, which CreateARoomUI removes once the
 * game has started.
 */
public class LocalConfrontationUI extends NewLocalConfrontationActivity {
    public static LocalConfrontationUI instance;

    @Override
    protected void initView() {
        instance = this;
        super.initView();
    }
}
