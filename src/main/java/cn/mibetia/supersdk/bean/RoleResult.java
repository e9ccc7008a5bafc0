/*
 * Wraps the server's extra-parameter map from a role report; the setter keeps the passed map
 * itself, and the getter hands back that same reference.
 */
package cn.mibetia.supersdk.bean;

import java.util.Map;

/**
 * 角色上报结果（120034）：服务器返回的扩展参数（含角色首次上报的createtime）
 */
public class RoleResult {
    private Map<String, String> extraParams;

    public Map<String, String> getExtraParams() {
        return extraParams;
    }

    public void setExtraParams(Map<String, String> extraParams) {
        this.extraParams = extraParams;
    }
}
