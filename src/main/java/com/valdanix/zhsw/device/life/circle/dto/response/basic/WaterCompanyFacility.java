/*
 * Groups one water company with its facility list, child organization ids, device list and an
 * indicator code. It is a Serializable Lombok bean for passing between layers.
 */
package com.valdanix.zhsw.device.life.circle.dto.response.basic;

import com.valdanix.cloud.sdk.api.dto.device.DeviceEntityVO;
import com.valdanix.cloud.sdk.api.dto.jcss.reborn.FacilityDTO;
import com.valdanix.cloud.sdk.api.dto.zhswjcssv2.WaterCompanyVO;

import io.swagger.v3.oas.annotations.media.Schema;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

@Data
@Schema(description = "因子数据DTO")
public class WaterCompanyFacility implements Serializable {

    /**
     * 水司
     */
    @Schema(description = "水司")
    private WaterCompanyVO waterCompany;

    /**
     * 进出水指标标准实际编码
     */
    @Schema(description = "进出水指标标准实际编码(年度计划配置)")
    private String realCode = "fk_in_water_process";

    /**
     * 污水厂
     */
    @Schema(description = "污水厂")
    private List<FacilityDTO> facilityList;

    /**
     * 子部门ids
     */
    @Schema(description = "子部门ids")
    private List<String> childOrgIds;

    /**
     * 污水厂下的设备
     */
    @Schema(description = "污水厂下的设备")
    private List<DeviceEntityVO> deviceList;
}
