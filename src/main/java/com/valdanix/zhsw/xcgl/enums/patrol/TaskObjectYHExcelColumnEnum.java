/*
 * Defines the ordered column layout for exporting maintenance-object tasks to a spreadsheet. Each
 * constant pairs a header text with the name of the property read from each row object. getMap
 * turns the constants into a header-to-field map that follows declaration order.
 */
package com.valdanix.zhsw.xcgl.enums.patrol;

import com.google.common.collect.Maps;
import com.valdanix.zhsw.xcgl.enums.IBaseEnum;

import java.util.LinkedHashMap;

public enum TaskObjectYHExcelColumnEnum implements IBaseEnum {


    /**
     * Constant order is the export column order, so moving a constant moves its column.
     */
    OBJECT_NAME("养护对象名称","objectName"),
    BUSINESS_NAME("业务类型","businessName"),
    TYPE_NAME("对象小类","typeName"),
    ORG_NAME("养护单位","orgName"),
    USER_NAMES("养护人员","userNames"),
    START_TIME("任务开始时间","startTime"),
    END_LINE("任务截止时间","endTime"),
    OVER_TIME("养护完成时间","overTime"),
    IS_OVER_NAME("养护情况","isOverName");

    private final String title;

    private final String field;

    TaskObjectYHExcelColumnEnum(String title, String field){
        this.title = title;
        this.field = field;
    }

    /**
     * 外层 Map 的Key 是指表头， Key中的value 是指字段名
     * @return
     */
    public static LinkedHashMap<String,String> getMap(){
        // A new map is built on each call, so callers may change it freely. A duplicate title
        // would overwrite the earlier entry and drop a column.
        LinkedHashMap<String,String> map = Maps.newLinkedHashMap();
        for(TaskObjectYHExcelColumnEnum value : TaskObjectYHExcelColumnEnum.values()){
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
