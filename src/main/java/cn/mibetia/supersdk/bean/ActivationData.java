/*
 * Single-field bean; content stays null until set.
 */
package cn.mibetia.supersdk.bean;

/**
 * 设备激活结果（120030）：content为设备会话令牌
 */
public class ActivationData {
    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
