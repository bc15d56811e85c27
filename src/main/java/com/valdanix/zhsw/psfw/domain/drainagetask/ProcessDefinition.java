/*
 * Stores one workflow definition per business module, mapped to zhsw_process_definition for
 * MyBatis-Plus and JPA. Staff ids, codes and names, and role ids and names, sit in separate
 * nullable text columns. The flow itself is kept as a JSON string, and versionId names the current
 * version.
 */
package com.valdanix.zhsw.psfw.domain.drainagetask;

import com.baomidou.mybatisplus.annotation.TableName;
import com.valdanix.cloud.vfs.lite.data.domain.AbstractBaseDeleteModel;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;

import javax.persistence.Column;
import javax.persistence.Entity;

@Data
@Schema(description = "流程定义")
@TableName(ProcessDefinition.TABLE_NAME)
@Entity(name = ProcessDefinition.TABLE_NAME)
public class ProcessDefinition extends AbstractBaseDeleteModel {
    public static final String TABLE_NAME = "zhsw_process_definition";

    /**
     * This field and the next are both described as taking values from ServiceModuleEnum.
     */
    @Schema(description = "业务模块code ServiceModuleEnum")
    private String serviceModuleCode;

    @Schema(description = "业务模块 ServiceModuleEnum")
    private String serviceModule;

    /**
     * The text null definition makes the column nullable text instead of the default string column
     * type.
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

    /**
     * The entity stores the flow as one string, so nothing here checks its JSON structure.
     */
    @Schema(description = "流程Json信息")
    @Column(columnDefinition = " text null")
    private String processJson;

    @Schema(description = "当前版本id")
    private String versionId;
}
