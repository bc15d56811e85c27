package com.valdanix.zhsw.psfw.dto.sewage;

import com.valdanix.cloud.vfs.lite.base.dto.AbstractBaseTenantDTO;

import io.swagger.v3.oas.annotations.media.Schema;

import javax.validation.constraints.NotBlank;
import javax.validation.constraints.NotEmpty;

import java.util.List;

import lombok.Data;

/**
 * 排水户抽查信息表
 *
 */
@Data
public class SewageSpotCheckSaveDTO extends AbstractBaseTenantDTO {

    /**
     * 基础设施类型编号
     */
    @Schema(description = "基础设施类型编号")
    @NotBlank(message = "基础设施类型编号不能为空")
    private String typeCode;

    /**
     * 抽查月份
     */
    @Schema(description = "抽查月份")
    @NotBlank(message = "抽查月份不能为空")
    private String month;

    /**
     * 检测点id集合
     */
    @Schema(description = "检测点id集合")
    @NotEmpty(message = "检测点id集合不能为空")
    private List<String> sewageUserIdList;


}
