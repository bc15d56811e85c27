/*
 * Pairs each to-do category with the mobile H5 link opened for it; every link goes to the same
 * authentication page and differs only in its query parameters.
 */
package com.valdanix.zhsw.third.enums.oa;

/**
 * 代办事项url
 */

public enum WorkTodoTypeEnum {
    /**
     * Each workTodoType from 0 to 9 is used exactly once; most links also pass modelType as
     * order_work or device, while the first two pass workTodoType alone.
     */
    XMGL("巡查任务","https://portal.example:8446/zhsw-h5/#/pages/authentication/authentication?workTodoType=0"),
    GZGL("养护任务","https://portal.example:8446/zhsw-h5/#/pages/authentication/authentication?workTodoType=1"),
    GDGL("设备维修","https://portal.example:8446/zhsw-h5/#/pages/authentication/authentication?modelType=order_work&workTodoType=8"),
    SBSMZQ("内部工单","https://portal.example:8446/zhsw-h5/#/pages/authentication/authentication?modelType=order_work&workTodoType=2"),
    GSCGL("客服工单","https://portal.example:8446/zhsw-h5/#/pages/authentication/authentication?modelType=order_work&workTodoType=3"),
    GSBZGL("设备技改","https://portal.example:8446/zhsw-h5/#/pages/authentication/authentication?modelType=device&workTodoType=4"),
    WSCGL("设备调拨","https://portal.example:8446/zhsw-h5/#/pages/authentication/authentication?modelType=device&workTodoType=5"),
    WSBZGL("设备报废","https://portal.example:8446/zhsw-h5/#/pages/authentication/authentication?modelType=device&workTodoType=6"),
    SWGWGL("设备更新","https://portal.example:8446/zhsw-h5/#/pages/authentication/authentication?modelType=device&workTodoType=7"),
    DDGD("调度工单","https://portal.example:8446/zhsw-h5/#/pages/authentication/authentication?modelType=device&workTodoType=9");

    private String typeName;
    private String url;

    /**
     * typeName holds the Chinese category label and url the full link; there are no setters, so
     * both stay as declared for each constant.
     */
    WorkTodoTypeEnum(String typeName, String url) {
        this.typeName = typeName;
        this.url = url;
    }

    public String getTypeName() {
        return typeName;
    }

    public String getUrl() {
        return url;
    }


}
