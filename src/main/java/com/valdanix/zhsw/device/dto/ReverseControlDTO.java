/*
 * Options for a reverse-control command: whether to convert the number base, and which base to
 * use.
 */
package com.valdanix.zhsw.device.dto;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;

@Schema(description = "反控dto")
@Data
public class ReverseControlDTO {

    @Schema(description = "是否要转进制")
    private Boolean needCov;

    @Schema(description = "进制 2-2进制 16-16进制 ...")
    private Integer covNumber;
}
