/*
 * Carries the filter, sort and export options for querying sampling-detection records, with
 * Lombok's @Data generating accessors, equals, hashCode and toString for every field not given its
 * own. Spring form binding uses the @DateTimeFormat patterns to parse the time-range fields from
 * request text. The year property is the one place where setting a field changes others: its
 * setter fills startMonth and endMonth. ifRecheck and displayLastRecheck start as FALSE, while
 * every other Boolean stays null until set.
 */
package com.valdanix.zhsw.psfw.dto.query.sewage;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.valdanix.zhsw.psfw.util.StringUtil;

import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.media.Schema;

import javax.validation.constraints.NotNull;

import java.time.LocalDateTime;
import java.util.List;
import java.util.Set;

import lombok.Data;
import lombok.NoArgsConstructor;

import org.springframework.format.annotation.DateTimeFormat;

@Schema(description = "取样检测")
@Data
@NoArgsConstructor
public class SamplingDetectionQueryDTO {
    @Schema(description = "基础设施类型")
    private String typeCode;

    @Schema(description = "基础设施类型")
    private List<String> typeCodes;

    @Schema(description = "检测点名称模糊")
    private String sewageUserNameLike;

    @Schema(description = "取样检测id")
    @NotNull(message = "取样检测id不为空")
    private String id;

    @Schema(description = "排水户id")
    private String sewageUserId;

    @Schema(description = "重点非重点排水户id集合")
    @JsonIgnore
    private List<String> ifImportantIdList;

    @Schema(description = "排水户id集合")
    private String sewageUserIds;

    @Schema(description = "排水户id集合")
    private List<String> sewageUserIdList;

    @Parameter(description = "是否为重点排水户")
    private Boolean ifImportant;

    @Schema(description = "排水户名称")
    private String sewageUserName;

    @Schema(description = "样品编号")
    private String sampleNumber;

    private Boolean samplingTimeNotNull;

    @Schema(description = "样品编号不为空")
    private Boolean sampleNumberNotNull;

    @Schema(description = "取样人员id")
    private String sampler;

    @Schema(description = "检测人员id")
    private String detectionPersonnel;

    @Schema(description = "是否检测")
    private Boolean detected;

    @Schema(description = "检测结果是否合格")
    private Boolean qualified;

    @Schema(description = "取样开始时间")
    @DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
    private LocalDateTime samplingStartTime;

    @Schema(description = "取样结束时间")
    @DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
    private LocalDateTime samplingEndTime;

    @Schema(description = "检测开始时间")
    @DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
    private LocalDateTime detectionStartTime;

    @Schema(description = "检测结束时间")
    @DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
    private LocalDateTime detectionEndTime;

    @Schema(description = "租户id")
    private String tenantId;

    @Schema(description = "用户id")
    private String userId;

    @Schema(description = "取样检测id集合")
    private Set<String> idList;

    @Schema(description = "主键集合 适配总部导出组件")
    private String ids;

    @Schema(description = "导出字段 适配总部导出组件")
    private String columnJson;

    @Schema(description = "是否默认排序")
    private Boolean orderNature;

    private String order;

    private String sort;


    @Schema(description = "片区id")
    private String districtId;


    @Schema(description = "导出名称")
    private String fileName;


    @Schema(description = "抽查开始时间")
    @DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
    private LocalDateTime createStartTime;

    @Schema(description = "抽查结束时间")
    @DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
    private LocalDateTime createEndTime;

    @Schema(description = "是否有计划")
    private Boolean inPlan;

    @Schema(description = "抽查月份")
    private String month;

    @Schema(description = "整改状态编号")
    private String recheckStatusCode;


    @Schema(description = "复检状态")
    private Boolean recheckQualified;

    @Schema(description = "抽查月份开始")
    private String startMonth;

    @Schema(description = "抽查月份开始")
    private String endMonth;

    @Schema(description = "排水户类型编号")
    private String drainageEntityTypeCode;

    @Schema(description = "是否是复检记录")
    private Boolean ifRecheck = Boolean.FALSE;

    @Schema(description = "是否查看最新的报告信息")
    private Boolean displayLastRecheck = Boolean.FALSE;

    private List<String> divisionIdList;
    @Schema(description = "是否复检")
    private Boolean rechecked;
    @Schema(description = "审核状态编号不等于")
    private String recheckApproveStatusCodeNe;
    @Schema(description = "审核状态编号")
    private String recheckApproveStatusCode;

    private String year;

    public String getYear() {
        return year;
    }

    /**
     * Also sets the month range: for year text Y, startMonth becomes "Y-01" and endMonth "Y-12".
     */
    public void setYear(String year) {
        this.year = year;
        // A null or blank year leaves startMonth and endMonth as they were. Whichever setter runs
        // last wins, so a later setStartMonth or setEndMonth call replaces the derived month.
        if(StringUtil.isNotBlank(year)){
            this.setStartMonth(year+"-01");
            this.setEndMonth(year+"-12");
        }
    }

    @Schema(description = "管理单位id集合")
    private Set<String> manageUnitIds;

}
