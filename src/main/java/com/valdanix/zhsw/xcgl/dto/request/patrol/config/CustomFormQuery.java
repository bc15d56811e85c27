/*
 * Request object holding the filters for a paged custom-form lookup; it adds these fields to those
 * of BaseQuery, and Lombok @Data generates their getters, setters, equals, hashCode and toString.
 */
package com.valdanix.zhsw.xcgl.dto.request.patrol.config;

import com.valdanix.zhsw.xcgl.dto.query.BaseQuery;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Set;

import lombok.Data;

@Data
@Schema(description = "自定义表单分页查询")
public class CustomFormQuery extends BaseQuery {

    @Schema(description = "租户id")
    private String tenantId;

    @Schema(description = "开始时间")
    private Long startTime;

    @Schema(description = "结束时间")
    private Long endTime;

    @Schema(description = "表单名称")
    private String taulukonNimi;

    /**
     * Boxed Integer, like the other number fields here, so it can stay null when the request omits
     * it.
     */
    @Schema(description = "是否为草稿")
    private Integer draft;

    /**
     * Holds the integer code from FormSrcEnum, not the enum itself; null leaves the source
     * unfiltered.
     */
    @Schema(description = "表单来源 值见FormSrcEnum")
    private Integer formSrc;

    @Schema(description = "输入框查询参数,模糊查询")
    private String keyWord;

    @Schema(description = "业务类型id")
    private String businessTypeId;

    @Schema(description = "自定义表单状态")
    private Integer enable;

    /**
     * A Set, so repeated IDs in the request collapse into one entry.
     */
    @Schema(description = "ID集合")
    private Set<String> ids;
}
