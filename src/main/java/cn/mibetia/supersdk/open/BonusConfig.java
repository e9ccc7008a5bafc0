package cn.mibetia.supersdk.open;

/**
 * 积分墙配置，原样交给渠道
 */
public class BonusConfig {
}
