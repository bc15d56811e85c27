/*
 * Carries the filter and export parameters for querying valve real-time dynamic records. It holds
 * a set of record ids, lists of valve codes and valve ids, code, name, point and position filters,
 * and switch and running state keys, plus a file name and a column JSON string. It contains no
 * logic: Lombok generates its accessors, and the Swagger Schema annotations describe each field
 * for the API documentation.
 */
package com.valdanix.zhsw.psfw.dto.drainagevalverealtimedynamic;

import com.valdanix.cloud.vfs.lite.base.dto.AbstractBaseTenantDTO;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.util.List;
import java.util.Set;

@EqualsAndHashCode(callSuper = true)
@Data
@Schema(description = "阀门操作记录查询dto")
public class DrainageValveRealTimeDynamicQueryDto extends AbstractBaseTenantDTO<Object> {
    /**
     * 文件名称
     */
    @Schema(description = "文件名称")
    private String fileName;

    /**
     * 导出列JSON
     */
    @Schema(description = "导出列JSON")
    private String columnJson;

    /**
     * ids
     */
    @Schema(description = "阀门实时id")
    private Set<String> ids;

    /**
     * 编号
     */
    @Schema(description = "阀门编号")
    private String codeLike;
    /**
     * 编号
     */
    @Schema(description = "阀门编号")
    private String code;

    /**
     * 名称
     */
    @Schema(description = "阀门名称")
    private String nameLike;

    /**
     * 节点Id
     */
    @Schema(description = "节点Id")
    private String pointId;
    /**
     * 节点名称
     */
    @Schema(description = "节点Id")
    private String pointNameLike;

    /**
     * 阀门编号
     */
    @Schema(description = "阀门编号")
    private List<String> codeList;

    /**
     * 阀门id
     */
    @Schema(description = "阀门id")
    private List<String> drainageValveIdList;

    /**
     * 开关状态
     */
    @Schema(description = "开关状态")
    private String switchStateKey;

    /**
     * 运行状态
     */
    @Schema(description = "运行状态")
    private String runningStateKey;

    /**
     * 片区Id
     */
    @Schema(description = "片区Id")
    private String positionId;

    /**
     * 编号名称
     */
    @Schema(description = "阀门编号名称")
    private String codeNameLike;
}
