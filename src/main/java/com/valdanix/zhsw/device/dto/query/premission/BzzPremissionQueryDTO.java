/*
 * Permission query for gates and river pump stations, filtering by tenant, a required facility
 * type, facility class, names and status. @NotNull is checked only when a validator runs, and
 * callSuper makes equals and hashCode include BaseQuery's fields.
 */
package com.valdanix.zhsw.device.dto.query.premission;

import com.valdanix.zhsw.device.dto.query.BaseQuery;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Data;
import lombok.EqualsAndHashCode;

import javax.validation.constraints.NotNull;

/**
 *@Description
 * 闸门和河道泵站的权限公式
 **/
@EqualsAndHashCode(callSuper = true)
@Data
public class BzzPremissionQueryDTO extends BaseQuery {

    private String tenantId;

    /**
     * 所属设施类型 1.泵站(河道泵站) 2.闸站(截污闸)
     */
    @Schema(description = "所属设施类型 1.泵站(河道泵站) 2.闸站(截污闸)")
    @NotNull(message = "所属设施类型不能为空")
    private Integer facilityType;

    /**
     * Held as one String rather than a list; 1 means rainwater and 2 sewage.
     */
    @Schema(description = "1雨水 2污水")
    private String facilityClassCodes;

    @Schema(description = "所属设施名称")
    private String facilityName;

    @Schema(description = "设备名称")
    private String name;

    @Schema(description = "设施类型")
    private String deviceTypeId;

    @Schema(description = "设备开关状态")
    private String status;
    /**
     * Local-control state, kept apart from the on/off status above.
     */
    @Schema(description = "就地状态")
    private String jdStatus;

}
