package com.valdanix.zhsw.chengfa.dto.response.workorder;

import io.swagger.annotations.ApiModelProperty;
import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Data;

/**
 * @ClassNam : WaterPlantCountVO
 * @Description : 工单统计信息视图对象，用于展示按水司分类的工单统计数据
 */
@Data
public class WaterPlantCountVO {

    /**
     * 水司名称
     */
    @ApiModelProperty("水司名称")
    private String waterCompanyName;
    /**
     * 水司ID
     */
    @ApiModelProperty("水司ID")
    private String waterCompanyId;
    /**
     * 所属水司组织id
     */
    @Schema(description = "所属水司组织id")
    private String waterCompanyDeptId;
    /**
     * 工单数量
     */
    @ApiModelProperty("工单数量")
    private Integer workOrderCount;

    /**
     * 占比
     */
    @ApiModelProperty("占比%")
    private String percent;
}
