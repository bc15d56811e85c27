/*
 * Carries one service release record to API clients: the service id and name, its version, the
 * responsible user by id and name, release time, update notes, a status code with its display
 * text, a code tag and database change notes. Lombok generates accessors, and equals and hashCode
 * also take in the inherited BaseDTO fields.
 */
package com.valdanix.zhsw.chengfa.dto.response.basic;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.valdanix.zhsw.chengfa.dto.BaseDTO;

import io.swagger.v3.oas.annotations.media.Schema;

import java.time.LocalDateTime;
import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 详情dto
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
@Schema(description = "详情dto")
public class ServiceReleaseLogDTO extends BaseDTO {


    /**
     * 服务名称id
     */
    @Schema(description = "服务名称id")
    private String serviceNameId;

    /**
     * 服务名称
     */
    @Schema(description = "服务名称")
    private String serviceName;

    /**
     * 服务版本
     */
    @Schema(description = "服务版本")
    private String serviceVersion;

    /**
     * 版本负责人
     */
    @Schema(description = "版本负责人")
    private String responsibleUserId;

    /**
     * 版本负责人
     */
    @Schema(description = "版本负责人")
    private String responsibleUserName;

    /**
     * 发布时间
     */
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    @Schema(description = "发布时间")
    private LocalDateTime releaseTime;

    /**
     * 更新内容
     */
    @Schema(description = "更新内容")
    private String updateContent;

    /**
     * 状态 1待发布 2已发布
     */
    @Schema(description = "状态 1待发布 2已发布")
    private Integer status;

    /**
     * 状态
     */
    @Schema(description = "状态")
    private String statusName;

    /**
     * 代码tag
     */
    @Schema(description = "代码tag")
    private String codeTag;

    /**
     * 数据库变更说明
     */
    @Schema(description = "数据库变更说明")
    private String databaseContent;

    /**
     * Nests further release records of this same type, so one entry can head a list of others; the
     * generated equals, hashCode and toString walk into every nested entry as well.
     */
    @Schema(description = "数据列表")
    private List<ServiceReleaseLogDTO> list;

}
