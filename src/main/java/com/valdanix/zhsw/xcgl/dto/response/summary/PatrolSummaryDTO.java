/*
 * Lombok @Data generates the accessors for one named row holding three integer counts, each
 * labelled in the API schema by its Schema description.
 */
package com.valdanix.zhsw.xcgl.dto.response.summary;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;

@Data
public class PatrolSummaryDTO {
    @Schema(description = "名称")
    private String name;
    @Schema(description = "待完成")
    private Integer dwc;
    @Schema(description = "审批中")
    private Integer spz;
    @Schema(description = "已完成")
    private Integer ywc;
}
