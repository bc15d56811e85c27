/*
 * Declares the columns of the task configuration spreadsheet, pairing each header title with the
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
public enum TaskConfigExcelColumnEnum implements IBaseEnum {

    CODE("任务编号","code"),
    NAME("任务名称","name"),
    BUSINESS_TYPE_NAME("业务类型","businessTypeName"),
    USER_NAME("巡查人员","userName"),
    START_TIME("任务开始时间","startTime"),
    END_TIME("任务截止时间","endTime"),
    CREATE_BY_NAME("创建人","createByName"),
    CONFIG_STATE_NAME("任务状态","configStateName"),
    OVER_COUNT("执行次数(次)","overCount");


    private final String title;
    private final String field;

    TaskConfigExcelColumnEnum(String title, String field){
        this.title=title;
        this.field=field;
    }

    /**
     * 获取 excel文件标题与对对象字段作为map
     * @return
     */
    public static LinkedHashMap<String,String> getMap(){
        // A linked map keeps insertion order, so the headers come out in the order the constants
        // are declared. All titles are distinct, so no entry overwrites another.
        LinkedHashMap<String,String> map = Maps.newLinkedHashMap();
        for (TaskConfigExcelColumnEnum value : values()) {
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
     * The IBaseEnum members are fixed for every constant: getValue returns null and getKey returns
     * 0.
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
