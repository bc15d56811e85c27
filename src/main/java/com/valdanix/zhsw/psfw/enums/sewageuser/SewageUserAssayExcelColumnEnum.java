/*
 * Describes the columns of the drainage-user water assay spreadsheet: each constant pairs a
 * Chinese header title with a bean property name and carries required, template and data flags.
 * getMap turns the constants into a title-to-property map whose order follows the declaration
 * order of the constants.
 */
package com.valdanix.zhsw.psfw.enums.sewageuser;

import com.google.common.collect.Maps;
import com.valdanix.cloud.zhsw.jcss.enums.IBaseEnum;

import java.util.LinkedHashMap;

public enum SewageUserAssayExcelColumnEnum implements IBaseEnum {

    NAME("排水户名称", "name", true, true, true),
    INDUSTRY_CATEGORY("排水户行业类别", "industryCategoryName", true, true, true),
    ASSAY_DATE("化验时间", "assayDate", true, true, true),
    QUALIFIED("水质是否合格", "qualifiedName", true, true, true),
    UPLOAD_DATE("上传日期", "uploadDate", true, true, true),
    UPLOAD_USER_NAME("上传人", "uploadUserName", true, true, true);

    private final String title;
    private final String field;
    private final Boolean required;
    private final Boolean ifData;
    private final Boolean ifTemplate;

    /**
     * Arguments arrive as required, ifTemplate, ifData, which differs from the field declaration
     * order, so a new constant must list its flags in this constructor order.
     */
    SewageUserAssayExcelColumnEnum(String title, String field, Boolean required, Boolean ifTemplate, Boolean ifData) {
        this.title = title;
        this.field = field;
        this.required = required;
        this.ifTemplate = ifTemplate;
        this.ifData = ifData;
    }

    /**
     * Builds a new map on every call, keyed by header title in enum order, so NAME is the first
     * entry and UPLOAD_USER_NAME the sixth; if two constants shared a title, the later one's
     * property would replace the earlier one.
     */
    public static LinkedHashMap<String, String> getMap() {
        LinkedHashMap<String, String> map = Maps.newLinkedHashMap();
        for (SewageUserAssayExcelColumnEnum value : SewageUserAssayExcelColumnEnum.values()) {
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
     * IBaseEnum is satisfied with fixed results: every constant reports a null value and key 0, so
     * lookups through that interface cannot tell these constants apart.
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
