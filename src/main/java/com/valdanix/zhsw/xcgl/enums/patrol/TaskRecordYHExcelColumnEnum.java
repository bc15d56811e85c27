/*
 * Defines the ordered export columns for maintenance task records, with each constant pairing a
 * header text with the row property it reads. getMap builds a header-to-field LinkedHashMap in
 * declaration order for the exporter.
 */
package com.valdanix.zhsw.xcgl.enums.patrol;

import com.google.common.collect.Maps;
import com.valdanix.zhsw.xcgl.enums.IBaseEnum;

import java.util.LinkedHashMap;

public enum TaskRecordYHExcelColumnEnum implements IBaseEnum {

    //任务编号
    CODE("任务编号", "code"),
    //任务名称
    NAME("任务名称", "name"),
    //业务类型
    BUSINESS_TYPE_NAME("业务类型", "businessTypeName"),
    // 养护单位
    ORG_NAME("养护单位", "orgName"),
    /**
     * Column order follows constant order, so this staff column sits between the unit column and
     * the start-time column.
     */
    USER_NAME("养护人员", "userName"),
    //任务开始时间
    START_TIME("任务开始时间", "startTime"),
    //任务截止时间
    DEAD_LINE("任务截止时间", "deadLine"),
    // 养护区域
    INSPECTION_AREA_NAME("养护区域", "inspectionAreaName"),
    // 养护进度
    SCHEDULE("养护进度", "schedule"),

    TASK_CONFIG_STATE_NAME("是否超时","overStateName"),

    STATE("执行状态","state");

    private final String title;

    private final String field;

    TaskRecordYHExcelColumnEnum(String title, String field){
        this.title = title;
        this.field = field;
    }

    /**
     * 外层 Map 的Key 是指表头， Key中的value 是指字段名
     * @return
     */
    public static LinkedHashMap<String,String> getMap(){
        // Built anew on each call. Titles must stay distinct, since put with an existing title
        // replaces its field and the column count shrinks.
        LinkedHashMap<String,String> map = Maps.newLinkedHashMap();
        for(TaskRecordYHExcelColumnEnum value : TaskRecordYHExcelColumnEnum.values()){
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

    public String getTitle() {
        return title;
    }

    public String getField() {
        return field;
    }
}
