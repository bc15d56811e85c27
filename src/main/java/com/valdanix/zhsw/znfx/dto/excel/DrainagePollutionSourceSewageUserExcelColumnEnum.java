/*
 * Defines the four columns of an export whose rows carry name, contact person, phone and factor
 * name properties. Each constant maps a header title to the property that supplies its cells, and
 * getMap yields them as an ordered title-to-field map.
 */
package com.valdanix.zhsw.znfx.dto.excel;

import com.google.common.collect.Maps;
import com.valdanix.zhsw.znfx.enums.IBaseEnum;

import java.util.LinkedHashMap;

/**
 * @ClassName DrainagePollutionSourceSewageUserExcelColumnEnum
 * @Description 排水污染源排水户导出excel列枚举
 */
public enum DrainagePollutionSourceSewageUserExcelColumnEnum implements IBaseEnum {

    NAME("名称", "name", false, 0),
    CONTACT_PERSON("联系人", "contactPerson", false, 0),
    PHONE("联系电话", "phone", false, 0),
    FACTOR_NAME("排放因子", "factorName", false, 0),
    ;

    private final String title;
    private final String field;
    /**
     * required and exportType are false and 0 for all four constants.
     */
    private final Boolean required;
    private final Integer exportType;

    DrainagePollutionSourceSewageUserExcelColumnEnum(String title, String field, Boolean required, Integer exportType) {
        this.title = title;
        this.field = field;
        this.required = required;
        this.exportType = exportType;
    }

    /**
     * The four titles are distinct, so the result always has four entries in declaration order,
     * from NAME to FACTOR_NAME.
     */
    public static LinkedHashMap<String, String> getMap() {

        LinkedHashMap<String,String> map = Maps.newLinkedHashMap();

        DrainagePollutionSourceSewageUserExcelColumnEnum[] values = DrainagePollutionSourceSewageUserExcelColumnEnum.values();

        for(DrainagePollutionSourceSewageUserExcelColumnEnum value : values) {
            map.put(value.getTitle(), value.getField());
        }
        return map;
    }

    @Override
    public String getValue() {
        // Returns null here, not an empty string as some sibling column enums do, so callers of
        // getValue must handle null.
        return null;
    }

    @Override
    public int getKey() {
        return 0;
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

    public Integer getExportType() {
        return exportType;
    }
}
