/*
 * Read-only view of initialization data handed to a channel, built only through create.
 */
package cn.mibetia.supersdk.channel.open;

import cn.mibetia.supersdk.bean.InitData;

/**
 * 交给渠道的初始化结果
 */
public class ResponseInit {
    private String areaId;
    private int initType;

    public static ResponseInit create(InitData data) {
        ResponseInit init = new ResponseInit();
        // A null InitData still yields an object, with areaId null and initType 0.
        if (data != null) {
            init.areaId = data.getAreaId();
            init.initType = data.getInitType();
        }
        return init;
    }

    public String getAreaId() {
        return areaId;
    }

    public int getInitType() {
        return initType;
    }
}
