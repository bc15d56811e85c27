/*
 * Stores a snapshot of a process definition, with its business module, applicant staff, roles and
 * process JSON, tied to a version id; MyBatis-Plus and JPA both map it to one table.
 */
package com.valdanix.zhsw.psfw.domain.drainagetask;

import com.baomidou.mybatisplus.annotation.TableName;
import com.valdanix.cloud.vfs.lite.data.domain.AbstractBaseDeleteModel;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;

import javax.persistence.Column;
import javax.persistence.Entity;

@Schema(description = "流程定义-版本快照")
@TableName(ProcessDefinitionVersionSnapshot.TABLE_NAME)
@Entity(name = ProcessDefinitionVersionSnapshot.TABLE_NAME)
@Data
public class ProcessDefinitionVersionSnapshot extends AbstractBaseDeleteModel {

    public static final String TABLE_NAME = "zhsw_process_definition_version_snapshot";

    @Schema(description = "流程id")
    private String processDefinitionId;

    @Schema(description = "业务模块code ServiceModuleEnum")
    private String serviceModuleCode;

    @Schema(description = "业务模块 ServiceModuleEnum")
    private String serviceModule;

    /**
     * The staff, role and JSON fields are declared as nullable text columns, so JPA's default
     * 255-character string length does not bound them.
     */
    @Schema(description = "申请人员id")
    @Column(columnDefinition = " text null")
    private String staffIds;

    @Schema(description = "申请人员编码")
    @Column(columnDefinition = " text null")
    private String staffCodes;

    @Schema(description = "申请人员")
    @Column(columnDefinition = " text null")
    private String staffNames;


    @Schema(description = "处理角色id")
    @Column(columnDefinition = " text null")
    private String roleIds;

    @Schema(description = "申请角色")
    @Column(columnDefinition = " text null")
    private String roleNames;

    @Schema(description = "流程Json信息")
    @Column(columnDefinition = "text null")
    private String processJson;

    @Schema(description = "当前版本id")
    private String versionId;

}
