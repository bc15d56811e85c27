/*
 * Holds the filter, sorting and export settings for a query as a plain bean. Lombok's @Data
 * generates the accessors, equals, hashCode and toString, so the fields carry no logic of their
 * own.
 */
package com.valdanix.zhsw.gsfw.dto.request.watersupply;

import com.fasterxml.jackson.annotation.JsonFormat;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Date;
import java.util.List;
import java.util.Set;

import lombok.Data;

import org.springframework.format.annotation.DateTimeFormat;

/**
 * @Description :  查询条件
 **/
@Data
public class ManagementQueryDTO {


    @Schema(description = "开始时间")
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    @DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
    private Date startTime;

    /**
     * Uses the same two formats as startTime, so both bounds accept the same text in JSON and in
     * request parameters.
     */
    @Schema(description = "结束时间")
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    @DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
    private Date endTime;

    @Schema(description = "水司id")
    private String waterCompanyId;

    @Schema(description = "营业所id")
    private String placeName;

    @Schema(description = "查询时间格式化类型")
    private String formatType;

    private String tenantId;

    @Schema(description = "排序类型")
    private Integer orderType;

    @Schema(description = "时间(年)")
    private String time;

    @Schema(description = "收费渠道")
    private List<String> settleMethods;

    @Schema(description = "不包含的收费渠道")
    private List<String> neSettleMethods;

    @Schema(description = "行政区划编码")
    private List<String> divisionCommonCodes;

    @Schema(description = "用水户名称")
    private String userName;

    /**
     * Being boxed, this bound and upperLimit stay null when the caller omits them, rather than
     * defaulting to zero.
     */
    @Schema(description = "下限")
    private Integer lowerLimit;

    @Schema(description = "上限")
    private Integer upperLimit;

    /**
     * As a Set, repeated ids from the caller collapse into one entry.
     */
    @Schema(description = "户号id集合")
    private Set<Long> userIds;

    @Schema(description = "户号id")
    private Long userId;

    @Schema(description = "排序")
    private String orderString;

    @Schema(description = "用户id 从header取的")
    private String headUserId;

    @Schema(description = "导出名称")
    private String fileName;

    /**
     * This field and columnJson are kept as raw text; nothing in this class parses them.
     */
    @Schema(description = "主键集合 适配总部导出组件")
    private String ids;

    @Schema(description = "导出字段 适配总部导出组件")
    private String columnJson;

    @Schema(description = "表名")
    private String tableName;

    /** --------------水量突变、用水量异常相关属性------------------- */

    @Schema(description = "水量突变类型 1-骤减 2-骤增")
    private Integer waterChangeType;

    @Schema(description = "用水量")
    private Double waterYield;

    @Schema(description = "近三个月用水量（吨）")
    private Double threeMonthTotal;

    @Schema(description = "近半年用水量（吨）")
    private Double halfYearTotal;

    @Schema(description = "抄表员")
    private String meterReader;

    @Schema(description = "表册号")
    private String bookNumber;

    /**
     * As a Set, duplicate names collapse into one entry.
     */
    @Schema(description = "营业所 多个")
    private Set<String> placeOfBusinesses;

}
