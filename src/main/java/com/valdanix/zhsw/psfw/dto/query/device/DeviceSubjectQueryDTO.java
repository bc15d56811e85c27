/*
 * Holds the filter and paging fields for a device subject query, extending the tenant-scoped base
 * query DTO. Lombok's @Data generates the getters, setters, equals, hashCode and toString, so the
 * class has no logic of its own.
 */
package com.valdanix.zhsw.psfw.dto.query.device;

import com.valdanix.zhsw.psfw.dto.query.BaseTenantQueryDTO;

import io.swagger.v3.oas.annotations.media.Schema;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

import lombok.Data;

/**
 * 设备专题查询条件
 *
 */
@Data
@Schema(description = "设备专题查询条件")
public class DeviceSubjectQueryDTO extends BaseTenantQueryDTO {
    /**
     * Boolean wrappers are used rather than boolean, so each flag here can be null as well as true
     * or false.
     */
    @Schema(description = "是否仅关注设施")
    private Boolean onlyFocusFacility;
    @Schema(description = "关注设施id集合")
    private List<String> focusFacilityIdList;
    @Schema(description = "是否仅报警点")
    private Boolean onlyAlarmFacility;
    @Schema(description = "编码或者名称")
    private String codeOrNameLike;
    @Schema(description = "编码")
    private String codeLike;
    @Schema(description = "名称")
    private String nameLike;
    @Schema(description = "设备类型")
    private List<String> deviceTypeCodes;

    @Schema(description = "品牌型号")
    private String brandModel;
    @Schema(description = "设施类型code")
    private String facilityTypeCode;
    @Schema(description = "设备状态code DeviceStatusCodeEnum")
    private String deviceStatusCode;
    /**
     * Map values are typed Object, so readers must check or cast each entry before using it.
     */
    @Schema(description = "额外查询条件")
    private Map<String, Object> dataJson;

    @Schema(description = "地图选择设施id集合")
    private List<String> facilityIdList;
    @Schema(description = "仅有设备的点位")
    private Boolean onlyHasDeviceFacility;
    @Schema(description = "地址")
    private String address;

    /**
     * The pipe diameter and age limits are nullable Integer pairs, and nothing here requires both
     * ends of a pair to be set.
     */
    @Schema(description = "最小管径")
    private Integer minPipeDiameter;
    @Schema(description = "最大管径")
    private Integer maxPipeDiameter;
    @Schema(description = "最小管龄")
    private Integer minPipeAge;
    @Schema(description = "最大管龄")
    private Integer maxPipeAge;

    @Schema(description = "片区id和名称(统计用)")
    private DistrictInfoDto district;
    @Schema(description = "设施类型code")
    private List<String> facilityTypeCodeList;
    @Schema(description = "片区ids")
    private List<String> districtIds;

    /**
     * BigDecimal keeps decimal health scores exact, without binary floating-point rounding.
     */
    @Schema(description = "健康度分数")
    private BigDecimal scoreMin;
    @Schema(description = "健康度分数")
    private BigDecimal scoreMax;

    /**
     * The paging values are nullable Integers, and this class does not check that they are
     * positive.
     */
    @Schema(description = "页数")
    private Integer current;
    @Schema(description = "大小")
    private Integer size;
}
