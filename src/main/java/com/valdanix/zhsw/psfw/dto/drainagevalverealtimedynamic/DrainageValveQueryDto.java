/*
 * Carries the filters for a valve query, tenant-scoped through its base class. Lombok builds the
 * accessors, and its equals and hashCode also take in the inherited fields.
 */
package com.valdanix.zhsw.psfw.dto.drainagevalverealtimedynamic;

import com.valdanix.cloud.vfs.lite.base.dto.AbstractBaseTenantDTO;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.util.List;

@EqualsAndHashCode(callSuper = true)
@Data
public class DrainageValveQueryDto extends AbstractBaseTenantDTO<Object> {

	@Schema(description = "片区Id")
	private String positionId;



	@Schema(description = "阀门编号名称")
	private String codeNameLike;

	@Schema(description = "影响管段")
	private String tubeLine;

	/**
	 * Both state filters are lists, so one query can ask for several state keys at once.
	 */
	@Schema(description = "开关状态")
	private List<String> switchStateKeyList;

	@Schema(description = "运行状态")
	private List<String> runningStateKeyList;

	/**
	 * The dates are plain strings, so nothing here checks their format or that the start comes
	 * before the end.
	 */
	@Schema(description = "操作开始日期")
	private String operationStartDate;

	@Schema(description = "操作结束日期")
	private String operationEndDate;
}
