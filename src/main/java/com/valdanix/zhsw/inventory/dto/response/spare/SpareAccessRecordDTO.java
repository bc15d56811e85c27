/*
 * One stock-in or stock-out record of a spare part, as sent in a response. It holds the order
 * code, the warehouse id and name, the part name, the quantity, the operator and the time, with
 * processType 1 for in and 2 for out.
 */
package com.valdanix.zhsw.inventory.dto.response.spare;

import com.fasterxml.jackson.annotation.JsonFormat;

import io.swagger.v3.oas.annotations.media.Schema;

import java.io.Serializable;
import java.time.LocalDateTime;

import lombok.Data;

@Data
@Schema(description = "备品备件出入库记录")
public class SpareAccessRecordDTO implements Serializable {

    @Schema(description = "主键")
    private String id;

    @Schema(description = "单号")
    private String code;

    @Schema(description = "类型 1入库 2出库")
    private Integer processType;

    @Schema(description = "仓库id")
    private String warehouseId;

    @Schema(description = "仓库名称")
    private String warehouseName;

    @Schema(description = "备件名称")
    private String sparePartName;

    @Schema(description = "数量")
    private Integer count;

    @Schema(description = "经办人")
    private String operator;

    /**
     * Jackson writes this as a yyyy-MM-dd HH:mm:ss string and reads it back from that same
     * pattern.
     */
    @Schema(description = "出入库时间")
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    private LocalDateTime accessTime;
}
