package com.zallalio.fbagame.model;

/**
 * 头像地址 (api/getavatar)。与 GameStartadBean 同形：data {logo}。
 */
public class GetHeadUrlBean extends GameStartadBean {
}
