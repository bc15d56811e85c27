/*
 * Carries one task record: the tenant fields inherited from AbstractBaseTenantDTO, a name,
 * separate date, time and date-time values, several reference fields, an attachment string and a
 * GeometryDTO location. Lombok generates accessors, and its equals and hashCode include the
 * inherited fields.
 */
package com.valdanix.zhsw.znfx.vo;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.github.liaochong.myexcel.core.annotation.ExcelColumn;
import com.valdanix.cloud.vfs.lite.base.dto.AbstractBaseTenantDTO;
import com.valdanix.cloud.vfs.lite.base.dto.GeometryDTO;
import com.valdanix.zhsw.znfx.annotation.ImportAttachField;
import com.valdanix.zhsw.znfx.dto.DictDataDTO;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;

@Data
@EqualsAndHashCode(callSuper = true)
public class TaskVO extends AbstractBaseTenantDTO {

	@Schema(description = "名称'")
	private String name;

	/**
	 * Serialized to and from JSON as text in the given pattern with zone GMT+8; the time and
	 * date-time fields below follow the same scheme.
	 */
	@Schema(description = "日期'")
	@JsonFormat(pattern = "yyyy-MM-dd", timezone = "GMT+8")
	private LocalDate taskDate;

	@Schema(description = "时间'")
	@JsonFormat(pattern = "HH:mm:ss", timezone = "GMT+8")
	private LocalTime taskTime;

	@Schema(description = "年月日时分秒'")
	@JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
	private LocalDateTime taskDateTime;

	/**
	 * Each of these reference fields is a whole DictDataDTO rather than a bare id or code.
	 */
	@Schema(description = "类型'")
	private DictDataDTO typeCode;

	@Schema(description = "组织机构'")
	private DictDataDTO deptOrgId;

	@Schema(description = "行政区划'")
	private DictDataDTO divisionId;

	@Schema(description = "用户'")
	private DictDataDTO userId;

	@Schema(description = "人员'")
	private DictDataDTO staffId;

	/**
	 * The only field here given an Excel column title and the ImportAttachField marker.
	 */
	@Schema(description = "附件'")
	@ExcelColumn(title = "附件")
	@ImportAttachField
	private String attachs;

	@Schema(description = "位置'")
	private GeometryDTO location;

}
