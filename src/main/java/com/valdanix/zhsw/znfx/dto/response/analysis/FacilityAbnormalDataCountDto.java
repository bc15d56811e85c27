/*
 * Abnormal-data tally for one facility, carrying its id, name, type code and device facility id.
 * Lombok's @Data generates the accessors, equals, hashCode and toString.
 */
package com.valdanix.zhsw.znfx.dto.response.analysis;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;

@Data
@Schema(description = "异常数据数量dto")
public class FacilityAbnormalDataCountDto {

    @Schema(description = "设施id")
    private String facilityId;

    @Schema(description = "设施名称")
    private String facilityName;

    @Schema(description = "设施类型编码")
    private String facilityTypeCode;

    @Schema(description = "设备设施id")
    private String deviceFacilityId;

    /**
     * Primitive int, so an unset count reads as zero, never null.
     */
    @Schema(description = "数量")
    private int count;

}
