/*
 * Request body holding the id of the OA flow to start; flowId is boxed and may be null.
 */
package com.valdanix.zhsw.third.dto.request.oa;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Data;

@Data
@Schema(description = "oa发起流程")
public class OaFlow {

    @Schema(description = "流程id")
    private Integer flowId;
}
