/*
 * Carries one sewage-user sampling and detection record, adding sample, location, recheck,
 * approval and file data to the fields inherited from SamplingDetectionReportDTO. Lombok produces
 * the accessors, and Jackson and Spring use the annotations to read and write it. The one
 * hand-written setter links the sewage-user id to the facility id.
 */
package com.valdanix.zhsw.psfw.dto.response.sewage;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.valdanix.cloud.sdk.api.dto.jcss.reborn.GeometryInfoDTO;
import com.valdanix.cloud.sdk.api.dto.zhswjcssv2.BusinessFileRelationDTO;
import com.valdanix.zhsw.psfw.util.StringUtil;

import io.swagger.v3.oas.annotations.media.Schema;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.locationtech.jts.geom.Geometry;
import org.springframework.format.annotation.DateTimeFormat;

/**
 * Because callSuper is true, equals and hashCode also compare the inherited report fields, so two
 * records with the same local values but different report data are not equal.
 */
@Data
@Schema(description = "取样检测")
@EqualsAndHashCode(callSuper = true)
public class SamplingDetectionDTO extends SamplingDetectionReportDTO {

    @Schema(description = "基础设施类型")
    private String     typeCode;
    @Schema(description = "基础设施类型名称")
    private String     typeName;
    @Schema(description = "排水户id")
    private String     sewageUserId;

    /**
     * Lombok does not generate this setter because it is written out here. A non-blank id is
     * copied into sewageUserFacilityId: for example, "U1" sets both fields to "U1". A null or
     * blank id leaves the facility id unchanged. Whichever setter runs last decides the facility
     * id, so a later setSewageUserFacilityId call overrides the copy.
     */
    public void setSewageUserId(String sewageUserId) {
        this.sewageUserId = sewageUserId;
        if (StringUtil.isNotBlank(sewageUserId)){
            setSewageUserFacilityId(sewageUserId);
        }
    }

    @Schema(description = "排水户基础设施id")
    private String     sewageUserFacilityId;
    @Schema(description = "排水户名称")
    private String     sewageUserName;
    @Schema(description = "样品编号")
    private String     sampleNumber;
    @Schema(description = "取样人员id")
    private String     sampler;                        //取样人员
    @Schema(description = "取样人员名称")
    private String     samplerName;                    //取样人员
    /**
     * DateTimeFormat parses form or query parameters, and JsonFormat handles JSON bodies. Both use
     * the same seconds-precision pattern, so a value such as "2024-01-05 09:30:00" works either
     * way.
     */
    @DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
    @Schema(description = "取样时间")
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    private LocalDateTime samplingTime;                //取样时间
    @Schema(description = "备注")
    private String     memo;
    @Schema(description = "是否检测")
    private String     detectedName;

    /**
     * JsonIgnore keeps the JTS geometry out of JSON. Clients see the location only through
     * samplingGeometryInfo and samplingAddress.
     */
    @JsonIgnore
    private Geometry samplingLocation; // 关联的空间数据
    @Schema(description = "取样地址")
    private GeometryInfoDTO     samplingGeometryInfo; //空间数据
    @Schema(description = "取样地址中文")
    private String     samplingAddress; // 取样地址
    @Schema(description = "抽查计划id")
    private String     sewageSpotCheckId;
    @Schema(description = "是否有计划")
    private Boolean inPlan;
    @Schema(description = "抽查月份")
    private String     month;
    /**
     * The boxed Boolean allows null as well as true or false. The text form goes in qualifiedDesc.
     */
    @Schema(description = "报告回传检测结果")
    private Boolean    qualified;             // 检测是否通过
    @Schema(description = "报告回传检测结果描述")
    private String     qualifiedDesc;
    @Schema(description = "整改状态编号")
    private String     recheckStatusCode;
    @Schema(description = "整改状态")
    private String     recheckStatusDesc;
    @Schema(description = "检测日期")
    @JsonFormat(pattern = "yyyy-MM-dd", timezone = "GMT+8")
    private LocalDate  checkDate;
    @Schema(description = "整改日期")
    @JsonFormat(pattern = "yyyy-MM-dd", timezone = "GMT+8")
    private LocalDate  recheckDate;
    @Schema(description = "是否复检")
    private Boolean    rechecked;
    @Schema(description = "是否复检描述")
    private String     recheckedDesc;
    @Schema(description = "复检合格标志")
    private Boolean    recheckQualified;      // 复检是否通过
    @Schema(description = "复检合格标志描述")
    private String     recheckQualifiedDesc;
    @Schema(description = "检测状态编号")
    private String     checkStatusCode;
    @Schema(description = "检测状态")
    private String     checkStatusDesc;
    @Schema(description = "审核状态编号")
    private String     recheckApproveStatusCode;
    @Schema(description = "审核状态")
    private String     recheckApproveStatusDesc;
    @Schema(description = "行政区划")
    private String     divisionId;
    @Schema(description = "行政区划名称")
    private String     divisionName;
    @Schema(description = "排放口")
    private String     dischargePort;
    @Schema(description = "管理单位id")
    private String     manageUnitId;
    @Schema(description = "管理单位名称")
    private String     manageUnitName;
    @Schema(description ="地址")
    private String address;

    @Schema(description = "备注")
    private String reportMemo;

    @Schema(description = "类型编码")
    private String drainageEntityTypeCode;
    @Schema(description = "类型")
    private String drainageEntityTypeName;

    @Schema(description = "是否为重点排水户")
    private Boolean ifImportant;

    @Schema(description = "是否为重点排水户描述")
    private String ifImportantDesc;

    @Schema(description = "报告编号")
    private String reportNumber;

    @Schema(description = "是否是复检记录")
    private Boolean ifRecheck;
    @Schema(description = "主表id")
    private String     mainId;

    /**
     * Holds the detection attachments, kept apart from approveFiles, which holds the approval
     * attachments.
     */
    @Schema(description = "文件")
    private List<BusinessFileRelationDTO> detectionFiles;




    @Schema(description = "审核人id ")
    private String approveManId;
    @Schema(description = "审核人 ")
    private String approveManName;
    @Schema(description = "审核说明")
    private String     reason;
    /**
     * Uses the same pattern pair as samplingTime, so request parameters and JSON bodies both take
     * the seconds-precision format.
     */
    @Schema(description = "审核时间")
    @DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    private LocalDateTime approveTime;
    @Schema(description = "审核复检")
    private List<BusinessFileRelationDTO> approveFiles;
    @Schema(description = "是否填报检测项明细")
    private Integer fillInItemFlag;




}
