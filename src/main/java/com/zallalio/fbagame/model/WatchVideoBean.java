package com.zallalio.fbagame.model;

/**
 * 看视频/拆红包奖励，type "1" 为已发放。与 TreasureBoxBean 同形：data {num, type}。
 */
public class WatchVideoBean extends TreasureBoxBean {
}
