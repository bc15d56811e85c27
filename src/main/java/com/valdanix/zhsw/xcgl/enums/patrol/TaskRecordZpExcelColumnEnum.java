/*
 * Defines the ordered spreadsheet columns for a task-record export that adds creator and
 * task-status columns. Each constant pairs a header text with the property read from a row. getMap
 * exposes them as a header-to-field map in declaration order.
 */
package com.valdanix.zhsw.xcgl.enums.patrol;

import com.google.common.collect.Maps;
import com.valdanix.zhsw.xcgl.enums.IBaseEnum;

import java.util.LinkedHashMap;

public enum TaskRecordZpExcelColumnEnum implements IBaseEnum {

	//任务编号
	CODE("任务编号", "code"),
	//任务名称
	NAME("任务名称", "name"),
	//业务类型
	BUSINESS_TYPE_NAME("业务类型", "businessTypeName"),
	// 巡查人员
	USER_NAME("巡查人员", "userName"),
	//任务开始时间
	START_TIME("任务开始时间", "startTime"),
	//任务截止时间
	DEAD_LINE("任务截止时间", "deadLine"),
	//创建人
	CREATE_BY_NAME("创建人", "createByName"),
	//任务状态
	TASK_CONFIG_STATE_NAME("任务状态", "taskConfigStateName"),
	//执行状态
	STATE("执行状态","state");

	private final String title;

	private final String field;

	TaskRecordZpExcelColumnEnum(String title, String field){
		this.title = title;
		this.field = field;
	}

	/**
	 * 外层 Map 的Key 是指表头， Key中的value 是指字段名
	 * @return
	 */
	public static LinkedHashMap<String,String> getMap(){
		// Insertion order is preserved, so the nine constants give nine entries, with CODE first
		// and STATE last, as long as no two titles repeat.
		LinkedHashMap<String,String> map = Maps.newLinkedHashMap();
		for(TaskRecordZpExcelColumnEnum value : TaskRecordZpExcelColumnEnum.values()){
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
