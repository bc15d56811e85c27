/*
 * Holds the optional filter values for looking up case records; no field has a validation
 * constraint, so any of them may be null. Lombok generates the accessors, and equality also
 * compares the inherited tenant base fields.
 */
package com.valdanix.zhsw.xcgl.dto.request.patrol.cases;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.valdanix.cloud.vfs.lite.base.dto.AbstractBaseTenantDTO;

import io.swagger.v3.oas.annotations.media.Schema;

import java.time.LocalDate;
import java.util.Set;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springframework.format.annotation.DateTimeFormat;

/**
 * <p>
 * 案件记录
 * </p>
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class CaseRecordQueryDTO extends AbstractBaseTenantDTO<CaseRecordQueryDTO> {

    private String userId;

    /**
     * A Set, so duplicate ids sent by the client collapse into one entry.
     */
    @Schema(description = "ids")
    private Set<String> ids;

    @Schema(description = "路线名称")
    private String smallTypeName;
    @Schema(description = "案件类型")
    private String caseType;
    @Schema(description = "案件类型")
    private String caseTypeName;

    @JsonFormat(pattern = "yyyy-MM-dd",timezone = "GMT+8")
    @DateTimeFormat(pattern="yyyy-MM-dd")
    @Schema(description = "时间-开始")
    private LocalDate startDate;

    @JsonFormat(pattern = "yyyy-MM-dd",timezone = "GMT+8")
    @DateTimeFormat(pattern="yyyy-MM-dd")
    @Schema(description = "上传时间-结束")
    private LocalDate endDate;

    @Schema(description = "巡查人员")
    private String patrolUserName;
    @Schema(description = "案件编号")
    private String caseNo;

    @Schema(description = "案件状态")
    private String caseStatus;

    @Schema(description = "坐标类型")
    private String coorType;

    /**
     * Boxed, so it can stay null, which is distinct from false.
     */
    @Schema(description = "是否催办")
    private Boolean whetherUrge;
}
