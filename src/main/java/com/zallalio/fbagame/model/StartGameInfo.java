package com.zallalio.fbagame.model;

/**
 * 开始游戏上报结果 (api/startgame)。
 */
public class StartGameInfo extends BaseBean {
}
