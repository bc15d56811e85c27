/*
 * Carries one complaint record, on top of its tenant base fields, for API input and output; @Data
 * adds getters, setters, equals, hashCode and toString over the declared fields. Several values
 * come in pairs under one schema description, such as source and sourceStr, unitId and unitName,
 * and status and statusStr.
 */
package com.valdanix.zhsw.xcgl.dto.custom;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.valdanix.cloud.vfs.lite.base.dto.AbstractBaseTenantDTO;

import io.swagger.v3.oas.annotations.media.Schema;

import java.time.LocalDate;
import java.time.LocalDateTime;

import lombok.Data;

import org.springframework.format.annotation.DateTimeFormat;

@Data
public class MaintainComplaintDTO extends AbstractBaseTenantDTO<MaintainComplaintDTO> {

	@Schema(description = "来源")
	private String source;

	@Schema(description = "来源")
	private String sourceStr;
	
	@Schema(description = "对象Id")
	private String jobObjectId;
	
	@Schema(description = "对象Name")
	private String jobObjectName;

	@Schema(description = "责任单位")
	private String unitId;

	@Schema(description = "责任单位")
	private String unitName;

	/**
	 * JSON reads and writes this date as yyyy-MM-dd in GMT+8, and request-parameter binding uses
	 * the same pattern; registerTime does the same with the time of day to the second.
	 */
	@Schema(description = "日期")
	@JsonFormat(pattern = "yyyy-MM-dd", timezone = "GMT+8")
	@DateTimeFormat(pattern = "yyyy-MM-dd")
	private LocalDate date;

	@Schema(description = "原因")
	private String reason;

	@Schema(description = "附件")
	private String files;

	@Schema(description = "状态")
	private String status;

	@Schema(description = "状态")
	private String statusStr;

	/**
	 * distributeType and distributeId share their names with fields of
	 * MaintainComplaintDistributeDTO.
	 */
	@Schema(description = "派发类型")
	private String distributeType;

	@Schema(description = "派发类型")
	private String distributeTypeStr;

	@Schema(description = "派发记录Id")
	private String distributeId;

	/** 登记时间 */
	@Schema(description = "登记时间")
	@JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
	@DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
	private LocalDateTime registerTime;

	@Schema(description = "登记人")
	private String registerUserId;

	@Schema(description = "登记人")
	private String registerUserName;
}
