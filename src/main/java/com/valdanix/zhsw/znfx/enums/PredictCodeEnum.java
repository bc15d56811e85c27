/*
 * Prediction job kinds, from device-wide rain, level, flow and quality forecasts to plant inflow
 * and overflow estimates. A constant is identified only by its name, since it carries no numeric
 * key.
 */
package com.valdanix.zhsw.znfx.enums;

/**
 * 预测类型
 */
public enum PredictCodeEnum {

    /**
     * 雨量预测
     */
    RAIN("雨量预测", "预测所有雨量设备"),
    /**
     * 液位预测
     */
    LIQUID_LEVEL("液位预测", "预测所有液位设备"),

    /**
     * 流量预测
     */
    FLOW("流量预测", "预测所有流量设备"),
    /**
     * 水质预测
     */
    WATER_QUALITY("水质预测", "预测所有水质监测设备"),

    /**
     * 污水厂进水流量
     */
    SEWAGE_PLANT_IN_FLOW("污水厂进水流量", "预测污水厂进水流量"),
    /**
     * 污水厂进水水质
     */
    SEWAGE_PLANT_IN_QUALITY("污水厂进水水质", "预测污水厂进水水质"),
    /**
     * 溢流井溢流量
     */
    MANHOLE_OVER_FLOW("溢流井溢流量", "溢流井溢流量预测");
    /**
     * The alias is the short label and desc is the longer sentence describing the prediction
     * scope.
     */
    private final String alias;
    private final String desc;

    PredictCodeEnum(String alias,String desc) {
        this.alias = alias;
        this.desc = desc;
    }

    public String getAlias() {
        return alias;
    }

    public String getDesc() {
        return desc;
    }

}
