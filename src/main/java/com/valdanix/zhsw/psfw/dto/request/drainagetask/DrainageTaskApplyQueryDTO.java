/*
 * Carries the filter conditions for querying drainage work applications, adding them to the tenant
 * query fields inherited from BaseTenantQueryDTO. Lombok's @Data generates the accessors, and the
 * @Schema annotations describe each field in the API docs.
 */
package com.valdanix.zhsw.psfw.dto.request.drainagetask;

import com.valdanix.zhsw.psfw.dto.query.BaseTenantQueryDTO;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;

import java.util.List;

@Data
@Schema(description = "排水作业申请查询条件")
public class DrainageTaskApplyQueryDTO extends BaseTenantQueryDTO {
	/**
	 * The switch flags are boxed Integer, so an unset flag stays null and is distinct from any
	 * value; this class does not define which values mean yes or no.
	 */
	@Schema(description = "是否校验当前人员是否有审核权限")
	private Integer needJudgeHasAuditPermission;
	@Schema(description = "是否待我处理")
	private Integer waitMeHandle;
	@Schema(description = "是否我经办的")
	private Integer meParticipate;
	@Schema(description = "是否今日受理")
	private Integer toDayAccept;
	@Schema(description = "是否今日排水")
	private Integer toDayDrainage;
	@Schema(description = "当前人员部门id")
	private String currentStaffDeptId;
	@Schema(description = "当前人员id")
	private String currentStaffId;
	@Schema(description = "当前人员角色id")
	private List<String> currentStaffRoleIdList;
	@Schema(description = "当前人员数据权限部门id")
	private List<String> currentStaffDataPermissionDeptIdList;
	/**
	 * The caller supplies the reference day as a yyyy-MM-dd string, so the "today" filters can
	 * target another day, such as yesterday.
	 */
	@Schema(description = "今日日期(让前端传递就可以支持昨日等) yyyy-MM-dd")
	private String today;
	@Schema(description = "状态编码")
	private List<String> statusCodeList;
	@Schema(description = "编码")
	private String codeLike;
	/**
	 * Date and time bounds are plain strings, and nothing here checks their format.
	 */
	@Schema(description = "申请施工日期开始 yyyy-MM-dd")
	private String applyWorkDayBegin;
	@Schema(description = "申请施工日期结束 yyyy-MM-dd")
	private String applyWorkDayEnd;
	@Schema(description = "口径类型code 租户参数")
	private String caliberTypeCode;
	@Schema(description = "申请部门id")
	private List<String> applyDeptIdList;
	@Schema(description = "施工单位部门id")
	private List<String> workDeptIdList;
	@Schema(description = "作业事由code 租户参数")
	private List<String> workReasonCodeList;
	@Schema(description = "批准施工日期开始 yyyy-MM-dd")
	private String ratifyWorkDayBegin;
	@Schema(description = "批准施工日期结束 yyyy-MM-dd")
	private String ratifyWorkDayEnd;
	@Schema(description = "归属区域编码 UMS租户参数")
	private String ownerRegionCode;
	@Schema(description = "直接影响泵站id")
	private String facilityId;
	/**
	 * These bounds include time down to the second, unlike the day-only work-date ranges above.
	 */
	@Schema(description = "申请时间开始 yyyy-MM-dd HH:mm:ss")
	private String applyTimeBegin;
	@Schema(description = "申请时间结束 yyyy-MM-dd HH:mm:ss")
	private String applyTimeEnd;
}
