package cn.mibetia.supersdk.open;

/**
 * 激励视频回调，本版本只记录日志，不回调
 */
public interface SuperRewardVideoListener {
}
