/*
 * Carries one row of a device maintenance plan table, grouped by device type, bound facility and
 * production line, with the devices, months and operation standards involved plus twelve separate
 * month columns. Lombok generates accessors, and equality and hash codes also take in the fields
 * inherited from BaseDTO.
 */
package com.valdanix.zhsw.device.life.circle.dto.response.basic;

import com.valdanix.zhsw.device.life.circle.dto.BaseDTO;

import io.swagger.v3.oas.annotations.media.Schema;

import java.time.Month;
import java.util.Set;

import lombok.Data;
import lombok.EqualsAndHashCode;

@EqualsAndHashCode(callSuper = true)
@Data
@Schema(description = "详情dto")
public class DeviceMaintenancePlanTableDTO extends BaseDTO {

    @Schema(description = "设备类型")
    private String deviceTypeId;

    @Schema(description = "设备类型")
    private String deviceTypeName;

    @Schema(description = "绑定设施id")
    private String rootFacilityId;

    @Schema(description = "绑定设施名称")
    private String rootFacilityName;

    @Schema(description = "产线")
    private String productionLineId;

    @Schema(description = "产线名称")
    private String productionLineName;

    /**
     * Stored apart from deviceIdList, and nothing here keeps the two in step.
     */
    @Schema(description = "设备数量")
    private Integer deviceCount;

    @Schema(description = "设备ids")
    private Set<String> deviceIdList;

    /**
     * Values are java.time.Month constants, so the set holds at most twelve entries.
     */
    @Schema(description = "months")
    private Set<Month> months;

    @Schema(description = "设备类型标准id")
    private Set<String> deviceOperationStandard;

    @Schema(description = "设备类型标准名称")
    private Set<String> deviceOperationStandardName;

    private String month1;
    private String month2;
    private String month3;
    private String month4;
    private String month5;
    private String month6;
    private String month7;
    private String month8;
    private String month9;
    private String month10;
    private String month11;
    private String month12;


}
