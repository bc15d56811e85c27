/*
 * Defines the drainage-user spreadsheet layout: each of the sixteen constants ties a Chinese
 * header title to a bean property name and flags it as required, template and data. getMap exposes
 * the header-to-property pairs in declaration order, so the order of the constants is the order of
 * the map entries.
 */
package com.valdanix.zhsw.psfw.enums.sewageuser;

import com.google.common.collect.Maps;
import com.valdanix.cloud.zhsw.jcss.enums.IBaseEnum;

import java.util.LinkedHashMap;

public enum SewageUserExcelColumnEnum implements IBaseEnum {

    NAME("排水户名称", "name", true, true, true),
    /**
     * Only five columns are optional: permit scale, industry category, small-trade category,
     * administrative division and managing unit; every column is flagged true for both template
     * and data.
     */
    DRAINAGE_PERMIT_SCALE("排水许可规模(m³/d)", "drainagePermitScale", false, true, true),
    HAS_PS_LICENSE("是否有排水许可证", "hasPsLicenseName", true, true, true),
    HAS_PW_LICENSE("是否有排污许可证", "hasPwLicenseName", true, true, true),
    IF_INDUSTRIAL_ENTERPRISE("是否是工业企业", "ifIndustrialEnterpriseName", true, true, true),
    IF_IMPORTANT("是否为重点排水户", "ifImportantName", true, true, true),
    INDUSTRY_CATEGORY("行业类别", "industryCategoryName", false, true, true),
    SIX_SMALL_INDUSTRY_CATEGORY("六小行业类别", "sixSmallIndustryCategoryName", false, true, true),
    IF_INSTALL_INTERCEPTOR_SEWER("是否安装污水截流管","ifInstallInterceptorSewerName", true, true, true),
    POINT_CODE("接入窨井", "pointCode", true, true, true),
    MANAGER_NAME("管理人", "managerName", true, true, true),
    MANAGER_PHONE("管理人联系方式", "managerPhone", true, true, true),
    PRINCIPAL_NAME("企业负责人", "principalName", true, true, true),
    PRINCIPAL_PHONE("企业负责人联系方式", "principalPhone", true, true, true),
    DIVISION_NAME("行政区划", "divisionName", false, true, true),
    MANAGE_UNIT_NAME("管理单位", "manageUnitName", false, true, true);

    private final String title;
    private final String field;
    private final Boolean required;
    private final Boolean ifData;
    private final Boolean ifTemplate;

    /**
     * Flags are taken as required, ifTemplate, ifData, not in field declaration order, so a new
     * constant must pass them in this constructor order.
     */
    SewageUserExcelColumnEnum(String title, String field, Boolean required, Boolean ifTemplate, Boolean ifData) {
        this.title = title;
        this.field = field;
        this.required = required;
        this.ifTemplate = ifTemplate;
        this.ifData = ifData;
    }

    /**
     * Returns a fresh LinkedHashMap from header title to property in enum order, so NAME is the
     * first entry and MANAGE_UNIT_NAME the sixteenth; reordering the constants reorders the
     * entries, and a repeated title would keep only the later property.
     */
    public static LinkedHashMap<String, String> getMap() {
        LinkedHashMap<String, String> map = Maps.newLinkedHashMap();
        for (SewageUserExcelColumnEnum value : SewageUserExcelColumnEnum.values()) {
            map.put(value.getTitle(), value.getField());
        }
        return map;
    }


    public Boolean getIfTemplate() {
        return ifTemplate;
    }

    public Boolean getIfData() {
        return ifData;
    }

    public String getTitle() {
        return title;
    }

    public String getField() {
        return field;
    }

    public Boolean getRequired() {
        return required;
    }

    /**
     * IBaseEnum is satisfied with constant results, a null value and key 0 for every constant, so
     * the title and field getters are the ones that carry this enum's data.
     */
    @Override
    public String getValue() {
        return null;
    }

    @Override
    public int getKey() {
        return 0;
    }
}
