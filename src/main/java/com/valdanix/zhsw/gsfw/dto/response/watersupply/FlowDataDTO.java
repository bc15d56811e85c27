package com.valdanix.zhsw.gsfw.dto.response.watersupply;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;

/**
 * 流量数据DTO
 * 
 */
@Data
public class FlowDataDTO {

    /**
     * 数据时间
     */
    @Schema(description = "数据时间")
    private String dataTime;
    /**
     * 进厂数值
     */
    @Schema(description = "进厂数值")
    private String inValue;
    /**
     * 出厂数值
     */
    @Schema(description = "出厂数值")
    private String outValue;


}
