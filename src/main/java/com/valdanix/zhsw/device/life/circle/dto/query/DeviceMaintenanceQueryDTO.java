/*
 * Query parameters for maintenance and repair order lookups, statistics and exports, adding
 * device, facility, status, dispatch and time filters to those inherited from BaseQuery. Lombok
 * @Data generates the accessors that Jackson and Spring data binding use to fill these fields from
 * a request. Several fields start with defaults. Those defaults hold only when the request leaves
 * the field out, because an explicit null is stored as null through the generated setter. The only
 * real Date fields are startDate and endDate. They accept yyyy-MM-dd both as request parameters,
 * via @DateTimeFormat, and in JSON, via @JsonFormat in GMT+8.
 */
package com.valdanix.zhsw.device.life.circle.dto.query;

import com.fasterxml.jackson.annotation.JsonFormat;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Date;
import java.util.Set;

import lombok.Data;

import org.springframework.format.annotation.DateTimeFormat;

/**
 * 维护保养查询对象
 */
@Data
public class DeviceMaintenanceQueryDTO extends BaseQuery {

	@Schema(description = "维修保养")
	private Integer type;

	@Schema(description = "水厂类型")
	private Integer planType;

	@Schema(description = "统计维度 1水厂 2水司")
	private Integer dimensionType;

	@Schema(description = "年份")
	private Integer year;

	@Schema(description = "开始月份")
	private Integer startMonth;

	@Schema(description = "结束月份")
	private Integer endMonth;

	@Schema(description = "年份")
	private String years;

	@Schema(description = "时间")
	@JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
	private String reportStartTime;

	@Schema(description = "时间")
	@JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
	private String reportEndTime;

	@Schema(description = "保养结束时间 开始时间")
	@JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
	private String beginEndTime;

	@Schema(description = "保养结束时间 结束时间")
	@JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
	private String overEndTime;

	@Schema(description = "期望完成时间 开始时间")
	@JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
	private String expectationDispatchTimeBegin;

	@Schema(description = "期望完成时间 结束时间")
	@JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
	private String expectationDispatchTimeEnd;

	@Schema(description = "设备类型id")
	private String deviceTypeId;

	@Schema(description = "设备id")
	private String deviceId;

	@Schema(description = "设备id")
	private String deviceIds;

	@Schema(description = "设备名称")
	private String deviceName;

	@Schema(description = "单号")
	private String code;

	@Schema(description = "状态")
	private Integer status;

	@Schema(description = "消息状态")
	private Integer messageStatus;

	@Schema(description = "状态集合")
	private String statusString;

	@Schema(description = "处理人")
	private String dealUserId;

	@Schema(description = "处理人")
	private String dealUserName;

	@Schema(description = "来源 1计划内 2计划外")
	private Integer source;

	/**
	 * Being a Set, repeated labels in the request collapse to one entry, and order is not kept.
	 */
	@Schema(description = "设备标签")
	private Set<String> labels;

	@Schema(description = "所属ids")
	private String rootFacilityIds;

	@Schema(description = "所属设施")
	private String rootFacilityId;

	@Schema(description = "所属设施")
	private String facilityIds;

	@Schema(description = "水司ids")
	private String waterCompanyIds;

	private String businessTypeId;

	@Schema(description = "派单人")
	private String dispatchUserId;

	@Schema(description = "工作台来的派单人")
	private String workBenchDispatchUserId;

	@Schema(description = "导出字段")
	private String columnJson;

	@Schema(description = "维修类型")
	private String maintenanceTypeId;

	@Schema(description = "维修等级")
	private String maintenanceLevelId;

	@Schema(description = "主键集合 适配总部导出组件")
	private String ids;

	@Schema(description = "导出名称")
	private String fileName;

	@Schema(description = "维保统计维度类型 1设备保养分析 2工艺段 3设备类型 4保养类型 5等级 6人员 7工艺段本级及以下")
	private Integer statisticType;

	@Schema(description = "排序字段")
	private String statisticOrderField;

	/**
	 * A Boolean wrapper with default false, so a caller that omits it gets false, while a caller
	 * that sends an explicit null leaves it null.
	 */
	@Schema(description = "是否需要查看关注任务")
	private Boolean personnel = false;

	@Schema(description = "关注人员")
	private String followPersonnel;

	/**
	 * Defaults to descending order whenever the request gives no sort direction.
	 */
	@Schema(description = "排序方式 desc asc")
	private String statisticOrderSort = "desc";

	@Schema(description = "是否督办")
	private Integer isSupervise;

	@Schema(description = "是否部门  1不是 2是")
	private Integer isDept;

	@Schema(description = "派单处理类型")
	private String deptIds;

	@Schema(description = "部门查询和污水厂或的关系")
	private String deptId;

	@Schema(description = "兼职人员ids")
	private String partTimeUserIds;

	/**
	 * Defaults to 2, which its own schema text defines as not a secondary dispatch.
	 */
	@Schema(description = "是否二次派单 1是 2不是  默认不是")
	private Integer isSecondaryDispatch = 2;

	@Schema(description = "派单处理类型")
	private String dispatchDealType;

	@Schema(description = "来源")
	private Integer orderSource;

	/**
	 * Defaults to 1, which its schema text defines as not needing the business id.
	 */
	@Schema(description = "是否含有业务id 默认是1 不需要 2需要")
	private Integer isHaveBusinessId = 1;

	/**
	 * Defaults to the literal "complete" when the request names no query type.
	 */
	@Schema(description = "查询类型")
	private String selectType = "complete";

	/**
	 * This flag and the two after it default to true. Any of them is switched off only when the
	 * request sends false explicitly.
	 */
	@Schema(description = "是否需要数据权限")
	private Boolean isPermission = true;

	@Schema(description = "是否需要兼职和派发人员数据")
	private Boolean isDispatch = true;

	@Schema(description = "是否需要水司名称")
	private Boolean isCompanyName = true;

	@Schema(description = "系统类型编码")
	private String businessTypeCode;

	@Schema(description = "组织机构id")
	private String rootDeptIds;

	@Schema(description = "姓名")
	private String userName;

	@Schema(description = "任务剩余天数")
	private Integer remainingDays;

	/**
	 * 开始时间
	 */
	@DateTimeFormat(pattern = "yyyy-MM-dd")
	@JsonFormat(pattern = "yyyy-MM-dd", timezone = "GMT+8")
	private Date startDate;
	/**
	 * 结束时间
	 */
	@DateTimeFormat(pattern = "yyyy-MM-dd")
	@JsonFormat(pattern = "yyyy-MM-dd", timezone = "GMT+8")
	private Date endDate;

	/**
	 * Follows startDate and endDate, whose Date values come from yyyy-MM-dd input. Under JSON's
	 * GMT+8 setting, for example, "2024-03-01" becomes midnight of that day in that zone.
	 */
	@Schema(description = "污水厂ids")
	private String sewagePlantIds;
}
