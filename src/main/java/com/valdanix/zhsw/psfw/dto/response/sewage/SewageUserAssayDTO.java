/*
 * Carries one drainage user's water assay report back to API clients and has no logic of its own,
 * since Lombok's @Data generates the accessors, equals, hashCode and toString. Several values come
 * in pairs of a raw value and its display form: user id and name, industry code and name,
 * qualified flag and label, uploader id and name, and report file id and file details. Nothing
 * here keeps a pair in step, so whoever builds the object must fill both halves. Jackson writes
 * both dates as yyyy-MM-dd and the creation time as yyyy-MM-dd HH:mm:ss, under a declared GMT+8
 * zone.
 */
package com.valdanix.zhsw.psfw.dto.response.sewage;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.valdanix.cloud.zhsw.jcss.dto.response.basic.BusinessFileRelationDTO;

import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;

import java.time.LocalDate;
import java.time.LocalDateTime;

/**
 * <p>
 * 排水户化验报告
 * </p>
 */
@Data
public class SewageUserAssayDTO {

    /**
     * ID
     */
    @Schema(description = "ID")
    private String id;
    /**
     * 	排水户id
     */
    @Schema(description = "排水户id")
    private String sewageUserId;
    /**
     * 排水户名称
     */
    @Schema(description = "排水户名称")
    private String sewageUserName;

    /**
     * 	化验报告名称
     */
    @Schema(description = "化验报告名称")
    private String name;
    /**
     * 	行业类别
     */
    @Parameter(description = "行业类别")
    private Integer industryCategory;

    /**
     * 	行业类别名称
     */
    @Parameter(description = "行业类别名称")
    private String industryCategoryName;

    /**
     * 	化验日期
     */
    @Schema(description = "化验日期")
    @JsonFormat(
        pattern = "yyyy-MM-dd",
        timezone = "GMT+8"
    )
    private LocalDate assayDate;
    /**
     * 	水质是否合格
     */
    @Schema(description = "水质是否合格")
    private Boolean qualified;
    /**
    * 水质是否合格名称显示
    */
    @Schema(description = "水质是否合格名称显示")
    private String qualifiedName;

    /**
     * 	化验报告文件id
     */
    @Schema(description = "化验报告文件id")
    private String assayReportFileId;
    /**
     * 	化验报告文件
     */
    @Schema(description = "化验报告文件")
    private BusinessFileRelationDTO assayReportFileDetail;
    /**
     * 	上传日期
     */
    @Schema(description = "上传日期")
    @JsonFormat(
        pattern = "yyyy-MM-dd",
        timezone = "GMT+8"
    )
    private LocalDate uploadDate;
    /**
     * 	上传人id（用户id）
     */
    @Schema(description = "上传人id(用户id)")
    private String uploadUserId;
    /**
     * 上传人名称
     */
    @Schema(description = "上传人名称")
    private String uploadUserName;

    /**
     * 创建时间
     */
    @Schema(description = "创建时间")
    @JsonFormat(
        pattern = "yyyy-MM-dd HH:mm:ss",
        timezone = "GMT+8"
    )
    private LocalDateTime createTime;

    /**
     * The tenant and division ids are plain strings passed through as given, and no format or
     * range is checked on them here.
     */
    @Schema(description = "租户ID")
    private String tenantId;
    /**
     * 行政区划
     */
    @Schema(description = "行政区划")
    private String divisionId;

}
