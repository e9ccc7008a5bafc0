/*
 * Immutable result of a channel's real-name check: a verified flag plus a message, both fixed in
 * the constructor and only readable afterwards.
 */
package cn.mibetia.supersdk.channel.open;

/**
 * 渠道实名认证结果
 */
public class VerifyResult {
    private final boolean verified;
    private final String msg;

    public VerifyResult(boolean verified, String msg) {
        this.verified = verified;
        this.msg = msg;
    }

    public boolean isVerified() {
        return verified;
    }

    public String getMsg() {
        return msg;
    }
}
