/*
 * Defines patrol report export columns in output order, mapping each header title to the record
 * field named beside it, exposed through getMap.
 */
package com.valdanix.zhsw.mcdp.enums;

import com.google.common.collect.Maps;
import lombok.AllArgsConstructor;
import lombok.Getter;

import java.util.LinkedHashMap;

/**
 * 巡查报告列枚举
 */
@AllArgsConstructor
@Getter
public enum TaskRecordReportExcelColumnEnum implements IBaseEnum {
    name("执行区域", "name"),
    taskCode("任务编号", "taskCode"),
    taskName("任务名称", "taskName"),
    inspectorName("机动人员", "inspectorName"),
    plate("出勤车辆车牌", "plate"),
    ownership("车辆所属", "ownership"),
    startTime("任务开始时间", "startTime"),
    attendanceTime("任务出勤时间", "attendanceTime"),
    competeTime("任务完成时间", "competeTime"),
    executionTime("执行工时", "executionTime"),
    creator("创建人", "creator"),
    executionStatus("执行状态", "executionStatus"),
    memo("备注", "memo"),
    url("图片", "url");

    private final String title;
    private final String field;

    /**
     * Builds a fresh title-to-field LinkedHashMap per call; insertion order keeps all 14 columns
     * in declaration order.
     */
    public static LinkedHashMap<String, String> getMap() {
        LinkedHashMap<String, String> map = Maps.newLinkedHashMap();
        for (TaskRecordReportExcelColumnEnum value : TaskRecordReportExcelColumnEnum.values()) {
            map.put(value.getTitle(), value.getField());
        }
        return map;
    }

    @Override
    public String getValue() {
        return null;
    }

    /**
     * All constants report key 0 and value null, so IBaseEnum.fromValue with 0 returns name.
     */
    @Override
    public int getKey() {
        return 0;
    }
}
