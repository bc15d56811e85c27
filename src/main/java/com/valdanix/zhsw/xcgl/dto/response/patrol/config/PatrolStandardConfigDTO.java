/*
 * Lombok data object for one patrol standard configuration: tenant, name, business type and mode
 * with their display names, show and required flags per media, description and sort order.
 */
package com.valdanix.zhsw.xcgl.dto.response.patrol.config;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;

/**
 * 巡检标准配置
 */
@Data
public class PatrolStandardConfigDTO {
	private String id;

	private String tenantId;
	
	@Schema(description = "名称")
	private String name;

	@Schema(description = "业务类型")
	private String businessTypeId;

	@Schema(description = "业务类型名称")
	private String businessTypeName;

	@Schema(description = "模式选择")
	private String modelType;

	@Schema(description = "模式选择")
	private String modelTypeName;

	/**
	 * These flags are Boolean wrappers, so each may be null as well as true or false.
	 */
	@Schema(description = "备注")
	private Boolean showRemarks;

	@Schema(description = "备注")
	private Boolean requiredRemarks;

	@Schema(description = "照片")
	private Boolean showPhotos;

	@Schema(description = "照片")
	private Boolean requiredPhotos;

	@Schema(description = "视频")
	private Boolean showVideos;

	@Schema(description = "视频")
	private Boolean requiredVideos;

	@Schema(description = "描述")
	private String description;

	/**
	 * This is an Integer wrapper, so the sort order may be null when unset.
	 */
	@Schema(description = "排序号")
	private Integer orderIndex;

}
