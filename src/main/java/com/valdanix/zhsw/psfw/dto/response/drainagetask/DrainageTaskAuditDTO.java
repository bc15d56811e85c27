/*
 * Carries one audit action on a drainage work application: who is acting (tenant, user, and the
 * current staff member's department, roles and data-permission departments), which application it
 * targets and the status to apply, plus a rejection reason or approved work dates; Lombok
 * generates accessors, equality and toString over every field.
 */
package com.valdanix.zhsw.psfw.dto.response.drainagetask;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.List;

import javax.persistence.Column;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@ToString
@Setter
@Getter
@EqualsAndHashCode
@Schema(description = "排水作业审核dto")
public class DrainageTaskAuditDTO {

  /**
   * 租户id
   */
  @Schema(description = "租户id")
  private String tenantId;
  /**
   * 用户id
   */
  @Schema(description = "用户id")
  private String userId;


  @Schema(description = "当前人员部门id")
  private String currentStaffDeptId;
  @Schema(description = "当前人员id")
  private String currentStaffId;
  @Schema(description = "当前人员名称")
  private String currentStaffName;
  @Schema(description = "当前人员角色id")
  private List<String> currentStaffRoleIdList;
  @Schema(description = "当前人员数据权限部门id")
  private List<String> currentStaffDataPermissionDeptIdList;


  @Schema(description = "申请记录id")
  private String applyId;
  /**
   * Held as a plain string, so nothing here checks it against the enum's codes.
   */
  @Schema(description = "状态code DrainageTaskApplyStatusEnum")
  private String statusCode;



  @Schema(description = "驳回原因")
  @Column(columnDefinition = " text null ")
  private String rejectReason;

  /**
   * Stored as text, so the yyyy-MM-dd format is not enforced by this class.
   */
  @Schema(description = "批准施工日期开始 yyyy-MM-dd")
  private String ratifyWorkDayBegin;
  @Schema(description = "批准施工日期结束 yyyy-MM-dd")
  private String ratifyWorkDayEnd;
  @Schema(description = "批准施工日期JSON")
  @Column(columnDefinition = " text null")
  private String ratifyWorkDayJson;

}
