/*
 * Carries one drainage or discharge license record as a JSON request and response body: its
 * holder, dates, limits, status and attached files. Lombok @Data generates the accessors, equals,
 * hashCode and toString, and Jackson maps the fields through those accessors. The Bean Validation
 * checks on license type, type ID, start and end dates and license number run only where a caller
 * validates the object, such as through a @Valid parameter. The @Schema text feeds the OpenAPI
 * docs, and the @Hidden fields stay out of them.
 */
package com.valdanix.zhsw.psfw.dto.drainageentity;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.valdanix.cloud.sdk.api.dto.zhswjcssv2.BusinessFileRelationDTO;

import io.swagger.v3.oas.annotations.Hidden;
import io.swagger.v3.oas.annotations.media.Schema;

import javax.validation.constraints.NotBlank;
import javax.validation.constraints.NotNull;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

import lombok.Data;

@Data
public class DrainageEntityLicenseInfoDTO {
    /**
     * The schema text says this is required when editing, but no validation annotation enforces it
     * here, so a null id passes the checks.
     */
    @Schema(description = "ID 编辑必传")
    private String id;

    @Schema(description = "设施ID")
    private String facilityId;

    @Hidden
    private String tenantId;

    private Integer type;

    @Schema(description = "证件类型 1：排水 2：排污")
    @NotNull(message = "证件类型不可为空")
    private Integer licenseType;

    @Schema(description = "证件类型 1：排水 2：排污")
    @NotNull(message = "证件类型不可为空")
    private Integer licenseTypeId;

    @Schema(description = "排水户ID")
    private String drainageEntityId;

    @Schema(description = "开始时间 yyyy-MM-dd")
    @NotNull(message = "开始时间不可为空")
    private String startDate;

    @Schema(description = "结束时间 yyyy-MM-dd")
    @NotNull(message = "结束时间不可为空")
    private String endDate;

    @Schema(description = "许可证号")
    @NotBlank(message = "许可证号不可为空")
    private String licenseNo;

    @Schema(description = "受纳水体")
    private String receivingWater;

    @Schema(description = "进水水量(m³/d)")
    private String inWater;

    @Schema(description = "COD排放限值(mg/L)")
    private String codLimit;

    @Schema(description = "氨氮排放限值(mg/L)")
    private String ndLimit;

    @Schema(description = "文件")
    private List<BusinessFileRelationDTO> file;


    /**
     * Hidden from the API schema. Jackson reads and writes it as a date only in GMT+8. For
     * example, 2024-03-01 parses to midnight GMT+8, which is 16:00 UTC on the previous day.
     */
    @Hidden
    @JsonFormat(pattern = "yyyy-MM-dd", timezone = "GMT+8")
    private Date uploadDate;

    /**
     * This uses the same GMT+8 binding as uploadDate but adds a time part, so 12:00:00 in the JSON
     * becomes 04:00:00 UTC in the Date.
     */
    @Hidden
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    private Date updateTime;

    /**
     * A plain string with no format binding, so it is not derived from updateTime in this class.
     */
    private String updateTimeStr;

    @Schema(description = "排水户名称")
    private String drainageEntityName;
    @Schema(description = "有效期")
    private Integer validity;
    @Schema(description = "发证机关")
    private String licenceLssuingAuthority;
    @Schema(description = "经办人")
    private String handledBy;
    @Schema(description = "经办人联系电话")
    private String handledByPhone;
    @Schema(description = "许可证类型 PermitTypeEnum ")
    private Integer permitTypeId;
    @Schema(description = "许可证类型")
    private String permitTypeName;

    /**
     * Boolean wrapper: null here is distinct from false.
     */
    @Schema(description = "重点排水户")
    private Boolean ifImportantId;
    @Schema(description = "是否更新排水户重点排水户字段")
    private Boolean ifUpImportantId;
    @Schema(description = "主要污染物項目及排放标准（mg/L）")
    private String emissionStandard;
    @Schema(description = "备注")
    private String remark;

    @Schema(description = "是否更新排水户关联排口字段")
    private Boolean ifUpLicenseOutletId;

    /**
     * BigDecimal keeps this volume as an exact decimal, unlike inWater, which is free text.
     */
    @Schema(description = "排水量(立方米/天)")
    private BigDecimal displacement;
    @Schema(description = "污水排放口个数")
    private Integer dischargeOutletNum;

    @Schema(description = "法定代表人")
    private String legalRepresentative;
    @Schema(description = "统一社会信用代码")
    private String creditCode;
    @Schema(description = "管理单位ID")
    private String manageUnitId;
    @Schema(description = "行政区划")
    private String divisionId;
    @Schema(description = "行政区划名称")
    private String divisionName;

    @Schema(description = "排水证状态")
    private Integer licenseStatusId;
    @Schema(description = "排水证状态")
    private String licenseStatusName;

    @Schema(description = "重点排水户")
    private String ifImportantName;
    @Schema(description = "登记备案时间")
    private String registrationTime;

    @Schema(description = "领证情况")
    private String licenseIssuanceStatus;

}
