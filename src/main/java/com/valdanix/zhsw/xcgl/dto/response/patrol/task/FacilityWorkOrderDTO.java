/*
 * Lombok-generated data holder that pairs one facility id with one work order id for the API
 * schema.
 */
package com.valdanix.zhsw.xcgl.dto.response.patrol.task;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;

@Data
@Schema(description = "基础设施工单信息")
public class FacilityWorkOrderDTO {
    @Schema(description = "基础设施id")
    private String facilityId;

    @Schema(description = "工单id")
    private String workOrderId;

}
