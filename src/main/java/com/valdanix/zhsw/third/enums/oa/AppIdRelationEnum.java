/*
 * Maps each business module to its Chinese display name and the app id it is registered under,
 * read through two getters with no setters.
 */
package com.valdanix.zhsw.third.enums.oa;

/**
 * 各个模块appId枚举
 */

public enum AppIdRelationEnum {
    XMGL("项目管理","<XMGL_APP_ID>"),
    GZGL("固资管理","<GZGL_APP_ID>"),
    GDGL("工单管理","<GDGL_APP_ID>"),
    SBSMZQ("设备全生命周期","<SBSMZQ_APP_ID>"),
    GSCGL("供水厂管理","<GSCGL_APP_ID>"),
    GSBZGL("供水泵站管理","<GSBZGL_APP_ID>"),
    WSCGL("污水厂管理","<WSCGL_APP_ID>"),
    WSBZGL("污水泵站管理","<WSBZGL_APP_ID>"),
    SWGWGL("水务管网管理","<SWGWGL_APP_ID>"),
    SYDGL("水源地管理","<SYDGL_APP_ID>"),
    ECGSGL("二次供水管理","<ECGSGL_APP_ID>"),
    GSDDGL("供水调度管理","<GSDDGL_APP_ID>"),
    DDGD("调度工单","<DDGD_APP_ID>");

    private String systemName;
    private String appId;

    /**
     * The first argument is stored as systemName, not as a code; both values stay as declared for
     * each constant.
     */
    AppIdRelationEnum(String code, String appId) {
        this.systemName = code;
        this.appId = appId;
    }

    public String getSystemName() {
        return systemName;
    }

    public String getAppId() {
        return appId;
    }


}
