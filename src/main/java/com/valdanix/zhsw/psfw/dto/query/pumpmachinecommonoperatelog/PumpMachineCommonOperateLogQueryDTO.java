/*
 * Holds the filter criteria for searching pump machine command send logs, on top of the fields
 * inherited from BaseQuery; Lombok generates the accessors, and equals and hashCode also include
 * BaseQuery's equality.
 */
package com.valdanix.zhsw.psfw.dto.query.pumpmachinecommonoperatelog;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.valdanix.zhsw.psfw.dto.query.BaseQuery;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.time.LocalDateTime;
import java.util.List;

@Data
@EqualsAndHashCode(callSuper = true)
@Schema(description = "泵机通用指令发送日志查询DTO")
public class PumpMachineCommonOperateLogQueryDTO extends BaseQuery {

    @Schema(description = "id")
    private String id;

    @Schema(description = "ids")
    private List<String> ids;

    @Schema(description = "业务数据类型key")
    private String sourceKey;

    @Schema(description = "业务数据id")
    private String objectId;

    @Schema(description = "业务数据ids")
    private List<String> objectIds;

    @Schema(description = "业务数据明细id")
    private String objectDetailId;

    @Schema(description = "业务数据明细ids")
    private List<String> objectDetailIds;

    @Schema(description = "执行主记录id")
    private String operateMainId;

    @Schema(description = "执行主记录ids")
    private List<String> operateMainIds;

    @Schema(description = "设备id")
    private String deviceId;

    /**
     * Typed as a plain integer key rather than the enum, so any number binds.
     */
    @Schema(description = "执行/恢复key PumpMachineCommonHandleTypeEnum")
    private Integer handleTypeKey;

    @Schema(description = "批次版本号")
    private Integer batchNoByObjectId;

    /**
     * Integer rather than boolean, so the field can stay null when no value is given.
     */
    @Schema(description = "指令是否发送成功key")
    private Integer sendSuccess;

    @Schema(description = "指令是否执行成功")
    private Integer operateSuccess;

    @Schema(description = "操作内容")
    private String operateContentLike;

    @Schema(description = "泵站编码或者名称")
    private String facilityCodeOrNameLike;

    /**
     * Read from and written to JSON as text in yyyy-MM-dd HH:mm:ss form; text in another layout
     * fails to parse.
     */
    @Schema(description = "操作时间")
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    private LocalDateTime operateTimeFrom;

    /**
     * Paired with operateTimeFrom and uses the same text layout.
     */
    @Schema(description = "操作时间")
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    private LocalDateTime operateTimeTo;

    @Schema(description = "操作人员名称")
    private String operateStaffNameLike;

}
