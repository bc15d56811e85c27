/*
 * Filter criteria for finding the links between stored files and business records, on top of the
 * fields inherited from BaseQuery; Lombok @Data generates the accessors.
 */
package com.valdanix.zhsw.gcgl.dto.query.basic;

import com.valdanix.zhsw.gcgl.dto.query.BaseQuery;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;

import java.util.List;

@Data
public class BusinessFileRelationQueryDTO extends BaseQuery {

    /**
     * Each id has a single form and a list form (cloudFileId/cloudFileIds,
     * businessId/businessIds), so one query object serves both single lookups and batch lookups.
     */
    @Schema(description = "文件存储id集合")
    private List<String> cloudFileIds;

    @Schema(description = "星河文件存储id")
    private String cloudFileId;

    @Schema(description = "文件类型（1：文档 2：图片 3：视频 4：音频 5：安装包）")
    private Integer fileType;

    @Schema(description = "业务类型 1设备台账 2监测站点 3事件 4巡查 5cctv报告 6缺陷细项 7缺陷详情 8作业对象二维码")
    private Integer businessType;

    @Schema(description = "业务id")
    private String businessId;

    @Schema(description = "业务ids")
    private List<String> businessIds;
}
