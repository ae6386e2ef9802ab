package com.zallalio.fbagame.model;

/**
 * 单机配置 (api/singlebao)。
 */
public class SingleConfigInfo extends BaseBean {
}
