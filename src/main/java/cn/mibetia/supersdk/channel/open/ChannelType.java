/*
 * Two-value switch telling a normal channel from a mixed one; no behavior is attached here.
 */
package cn.mibetia.supersdk.channel.open;

/**
 * 渠道类型，MIX渠道初始化走220001
 */
public enum ChannelType {
    NORMAL, MIX
}
