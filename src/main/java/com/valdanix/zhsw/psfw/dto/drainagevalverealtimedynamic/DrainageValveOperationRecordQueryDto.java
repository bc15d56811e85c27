/*
 * Filter for valve operation records, shared by searches and exports. Two Like-suffixed text
 * fields narrow by valve code and name. The id fields narrow to one or several real-time valve
 * entries or to explicit record ids. fileName and columnJson describe an export file and its
 * columns.
 */
package com.valdanix.zhsw.psfw.dto.drainagevalverealtimedynamic;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.valdanix.cloud.vfs.lite.base.dto.AbstractBaseTenantDTO;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.util.Date;
import java.util.List;
import java.util.Set;

import org.springframework.format.annotation.DateTimeFormat;

/**
 * 阀门操作记录查询dto
 */
@EqualsAndHashCode(callSuper = true)
@Data
@Schema(description = "阀门操作记录查询dto")
public class DrainageValveOperationRecordQueryDto extends AbstractBaseTenantDTO<Object> {

    @Schema(description = "文件名称")
    private String fileName;

    @Schema(description = "导出列JSON")
    private String columnJson;

    @Schema(description = "操作记录id")
    private Set<String> ids;

    @Schema(description = "阀门编号")
    private String drainageValveCodeLike;

    @Schema(description = "阀门名称")
    private String drainageValveNameLike;

    @Schema(description = "阀门实时id")
    private String drainageValveRealTimeDynamicId;

    @Schema(description = "阀门实时id集合")
    private List<String> drainageValveRealTimeDynamicIdList;

    /**
     * Both dates bind from yyyy-MM-dd, in query parameters through DateTimeFormat and in JSON
     * through JsonFormat. JSON values are read in GMT+8, so a day parses to midnight GMT+8, which
     * is 16:00 UTC of the previous day.
     */
    @Schema(description = "操作开始日期")
    @DateTimeFormat(pattern = "yyyy-MM-dd")
    @JsonFormat(pattern = "yyyy-MM-dd", timezone = "GMT+8")
    private Date operationStartDate;

    @Schema(description = "操作结束日期")
    @DateTimeFormat(pattern = "yyyy-MM-dd")
    @JsonFormat(pattern = "yyyy-MM-dd", timezone = "GMT+8")
    private Date operationEndDate;
}
