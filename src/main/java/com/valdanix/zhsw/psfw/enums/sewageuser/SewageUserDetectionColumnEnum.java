/*
 * Describes the columns of the sewage-user sampling and detection sheet: each constant pairs a
 * Chinese column header with a bean property name and three flags. getMap turns the constants, in
 * declaration order, into a header-to-property map.
 */
package com.valdanix.zhsw.psfw.enums.sewageuser;

import com.google.common.collect.Maps;
import com.valdanix.zhsw.psfw.enums.IBaseEnum;

import java.util.LinkedHashMap;

import lombok.Getter;

@Getter
public enum SewageUserDetectionColumnEnum implements IBaseEnum {

    SAMPLE_NUMBER("样品编号", "sampleNumber", true,true, true),
    SEWAGE_USER_NAME("排水户名称", "sewageUserName", true,true, true),
    SAMPLER_NAME("取样人员", "samplerName", true, true, true),
    SAMPLING_TIME("取样时间", "samplingTime", true ,true, true),
    SAMPLING_ADDRESS("取样地址", "samplingAddress", false, true, true),
    SAMPLING_LOCATION("取样地址84经纬度", "samplingLocation", false, true, false),
    MEMO("取样备注", "memo", false, true,true),
    DETECTED_NAME("是否检测", "detectedName", false,false, true),
    DETECTION_PERSONNEL_NAME("检测人员", "detectionPersonnelName", true,true, true),
    DETECTION_TIME("检测时间", "detectionTime", true, true, true),
    DETECTION_STANDARD_NAME("检测标准", "detectionStandardName", true, true, true),
    QUALIFIED_NAME("检测结果", "qualifiedName", true,true, true),
    CHARACTER_DESCRIPTION("性状描述", "characterDescription", true,true, true),
    REPORT_MEMO("检测备注", "reportMemo", false, true,true);



    private final String title;

    private final String field;

    private final Boolean required;

    private final Boolean ifData;

    private final Boolean ifTemplate;

    /**
     * Arguments arrive as required, ifTemplate, ifData, which is not the order the fields are
     * declared in. So for SAMPLING_LOCATION the fourth argument, true, sets ifTemplate and the
     * fifth, false, sets ifData, while DETECTED_NAME is the reverse.
     */
    SewageUserDetectionColumnEnum(String title, String field,Boolean required, Boolean ifTemplate, Boolean ifData) {
        this.title = title;
        this.field = field;
        this.required = required;
        this.ifTemplate = ifTemplate;
        this.ifData=ifData;
    }

    /**
     * Copying values() into a LinkedHashMap keeps key order equal to constant order, from 样品编号
     * through 检测备注. The titles are distinct, so each constant keeps its own entry.
     */
    public static LinkedHashMap<String, String> getMap(){
        LinkedHashMap<String, String> map = Maps.newLinkedHashMap();
        for (SewageUserDetectionColumnEnum value : SewageUserDetectionColumnEnum.values()) {
            map.put(value.getTitle(), value.getField());
        }
        return map;
    }

    @Override
    public String getValue() {
        return null;
    }

    @Override
    public int getKey() {
        return 0;
    }
}
