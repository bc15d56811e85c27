/*
 * Declares the columns of the inspection object spreadsheet, pairing each header title with the
 * object field it reads from.
 */
package com.valdanix.zhsw.xcgl.enums.patrol;

import com.google.common.collect.Maps;
import com.valdanix.zhsw.xcgl.enums.IBaseEnum;

import java.util.LinkedHashMap;

/**
 * excel 每列的对应的标题 枚举
 *
 */
public enum TaskObjectXJExcelColumnEnum implements IBaseEnum {

    OBJECT_NAME("巡检对象名称","objectName"),
    BUSINESS_NAME("业务类型","businessName"),
    TYPE_NAME("对象小类","typeName"),
    ORG_NAME("巡检单位","orgName"),
    USER_NAMES("巡检人员","userNames"),
    START_TIME("任务开始时间","startTime"),
    END_LINE("任务截止时间","endTime"),
    OVER_TIME("巡检完成时间","overTime"),
    IS_OVER_NAME("巡检情况","isOverName");


    private final String title;
    private final String field;

    TaskObjectXJExcelColumnEnum(String title, String field){
        this.title=title;
        this.field=field;
    }

    /**
     * 获取 excel文件标题与对对象字段作为map
     * @return
     */
    public static LinkedHashMap<String,String> getMap(){
        // Insertion order is kept, so the headers follow the order of the constants. The END_LINE
        // column reads the endTime field.
        LinkedHashMap<String,String> map = Maps.newLinkedHashMap();
        for (TaskObjectXJExcelColumnEnum value : values()) {
            map.put(value.getTitle(),value.getField());
        }
        return map;
    }

    public String getTitle() {
        return title;
    }

    public String getField() {
        return field;
    }


    /**
     * The IBaseEnum members return the same values for every constant, null and 0. Only getTitle,
     * getField and getMap carry per-column data.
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
