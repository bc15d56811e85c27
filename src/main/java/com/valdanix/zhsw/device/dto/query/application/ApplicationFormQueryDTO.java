/*
 * Holds the filter, selection and export options for querying application forms. These cover form
 * code, name and status, device and facility, search and form type, applicant, and management
 * units. Paging or other shared fields come from BaseQuery. Lombok generates the accessors.
 */
package com.valdanix.zhsw.device.dto.query.application;

import com.valdanix.zhsw.device.dto.query.BaseQuery;

import io.swagger.annotations.ApiModelProperty;
import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;

import java.util.List;
import java.util.Set;

/**
 * Lombok's default equals and hashCode here compare only fields declared in this class, not those
 * inherited from BaseQuery.
 */
@Data
public class ApplicationFormQueryDTO extends BaseQuery {
    private String tenantId;
    private String userId;
    @Schema(description = "技改单编号")
    private String applicationFormCode;
    @Schema(description = "技改单名称")
    private String applicationFormName;
    @Schema(description = "状态 1.初审中 2.复审中 3.核算中 4.已通过 5.不通过")
    private Integer status;
    /**
     * Takes the same status codes as status, but as a set, so several statuses can be given and
     * duplicates collapse.
     */
    @Schema(description = "状态 1.初审中 2.复审中 3.核算中 4.已通过 5.不通过")
    private Set<Integer> statusList;
    /**
     * Both time bounds are plain strings, and nothing in this class parses or checks their format
     * or order.
     */
    @Schema(description = "开始完成时间")
    private String startOverTime;
    @Schema(description = "结束完成时间")
    private String endOverTime;

    /**
     * A list form of the ids, separate from the single-string ids field further down that serves
     * the export component.
     */
    @Schema(description = "id列表")
    private List<String> idList;

    @Schema(description = "单子ids")
    private Set<String> applicationFormIds;

    @Schema(description = "导出类型 1-模板 2-数据")
    private Integer exportType;

    @Schema(description = "设备id")
    private String deviceId;
    @Schema(description = "设备code")
    private String deviceCode;
    @Schema(description = "设备类型")
    private String deviceType;
    @Schema(description = "所属设施")
    private String facility;
    @Schema(description = "查询类型 1.全部 2.代办 3.已办 4.我申请的")
    private Integer searchType;

    @Schema(description = "申请单类型 1.设备技改 2.设备更新 3.设备调拨 4.设备报废")
    private Integer type;

    @Schema(description = "设备ids")
    private List<String> deviceIds;

    @Schema(description = "实例ids")
    private List<String> instanceIds;

    @ApiModelProperty("绑定设施名称")
    private String objectName;

    @Schema(description = "关键字")
    private String keyword;

    @Schema(description = "申请人id")
    private String applyUserId;


    /**
     * 主键
     * 适配总部导出组件
     */
    @Schema(description = "主键集合 适配总部导出组件")
    private String ids;

    /**
     * 导出字段json
     * 适配总部导出组件
     */
    @Schema(description = "导出字段 适配总部导出组件")
    private String columnJson;

    /**
     * 导出名称
     */
    @Schema(description = "导出名称")
    private String fileName;

    /**
     * A set, so a repeated management unit ID is kept once.
     */
    @Schema(description = "设备管理单位ID集合")
    private Set<String> manageUnitIds;


}
