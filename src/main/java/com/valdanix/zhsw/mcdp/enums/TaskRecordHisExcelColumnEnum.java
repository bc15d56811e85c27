/*
 * Lists, in export order, the columns of a task record history spreadsheet, pairing each header
 * title with its field name.
 */
package com.valdanix.zhsw.mcdp.enums;

import com.google.common.collect.Maps;
import lombok.AllArgsConstructor;
import lombok.Getter;

import java.util.LinkedHashMap;

@AllArgsConstructor
@Getter
public enum TaskRecordHisExcelColumnEnum implements IBaseEnum {
    startTime("汛情发生时间", "startTime"),
    endTime("汛情结束时间", "endTime"),
    typeName("防汛设施", "typeName"),
    expectedNumber("应到人数","expectedNumber"),
    attendance("实到人数","attendance"),
    attendanceRate("防汛作业出勤率","attendanceRate"),
    competeRate("防汛作业完成率","competeRate");

    private final String title;
    private final String field;

    /**
     * Iterates values() in declaration order into a LinkedHashMap so headers keep that order.
     */
    public static LinkedHashMap<String, String> getMap() {
        LinkedHashMap<String, String> map = Maps.newLinkedHashMap();
        for (TaskRecordHisExcelColumnEnum value : TaskRecordHisExcelColumnEnum.values()) {
            map.put(value.getTitle(), value.getField());
        }
        return map;
    }

    @Override
    public String getValue() {
        return null;
    }

    /**
     * Every constant reports key 0 and value null, so IBaseEnum.fromValue with 0 yields startTime.
     */
    @Override
    public int getKey() {
        return 0;
    }
}
