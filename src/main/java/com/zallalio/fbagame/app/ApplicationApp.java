package com.zallalio.fbagame.app;

import com.zallalio.fbagame.common.thread.ThreadPools;
import com.zallalio.fbagame.util.ChannelReader;

/**
 * The application class of the game app (named in the manifest).
 */
public class ApplicationApp extends App {

    @Override
    protected void initModules() {
        // 读取apk末尾写入的游戏id，"@"之后的部分存入Constants.GAME_ID
        ChannelReader.readGameIdFromApk(this, "");
    }

    @Override
    protected void releaseResources() {
        ThreadPools.shutdown();
    }
}
