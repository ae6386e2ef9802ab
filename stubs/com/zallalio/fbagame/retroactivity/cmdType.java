/*
 * Stand-in for the RetroArch core's command flags (cmdType). The Java side ORs them into the word
 * the core reads each frame through getKey(); each flag is one bit.
 */
package com.zallalio.fbagame.retroactivity;

public class cmdType {
    public static final int CMD_EVENT_QUIT = 1;
    public static final int CMD_EVENT_RESET = 1 << 1;
    public static final int CMD_EVENT_PAUSE_TOGGLE = 1 << 2;
    public static final int CMD_EVENT_AUDIO_MUTE_TOGGLE = 1 << 3;
    public static final int CMD_EVENT_SAVE_STATE = 1 << 4;
    public static final int CMD_EVENT_LOAD_STATE = 1 << 5;
    public static final int CMD_EVENT_LOAD_REPLACE = 1 << 6;
    public static final int CMD_EVENT_TAKE_SCREENSHOT = 1 << 7;
    public static final int CMD_EVENT_TAKE_SCREENSHOT_NEW = 1 << 8;
    public static final int CMD_EVENT_FULLSCREEN_TOGGLE = 1 << 9;
    public static final int CMD_EVENT_NETPLAY_INIT = 1 << 10;
}
