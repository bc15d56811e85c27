/*
 * Holds the result of parsing a table from an image: header strings, body cells, a table count and
 * a log id. Each body cell is a PhotoWordExtendDTO.
 */
package com.valdanix.zhsw.chengfa.dto.response.basic;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.List;

import lombok.Data;

@Data
@Schema(description = "图片解析")
public class PhotoWordDTO {

    @Schema(description = "消息头")
    private List<String>            header;

    @Schema(description = "内容")
    private List<PhotoWordExtendDTO> body;

    @Schema(description = "表格数")
    private String                  tableNum;

    private String                  logId;
}
