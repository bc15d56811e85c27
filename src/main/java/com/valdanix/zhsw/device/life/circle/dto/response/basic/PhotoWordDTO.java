/*
 * Result of reading a picture as text: header strings, body entries, a table count and a log id.
 */
package com.valdanix.zhsw.device.life.circle.dto.response.basic;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.List;

import lombok.Data;

@Data
@Schema(description = "图片解析")
public class PhotoWordDTO {

    @Schema(description = "消息头")
    private List<String> header;

    @Schema(description = "内容")
    private List<PhotoWordExtendDTO> body;

    /**
     * Table count is held as a string, not a number.
     */
    @Schema(description = "表格数")
    private String tableNum;

    private String logId;

}
