/*
 * Request body for creating or editing a sewage user, carrying location, contacts, permit flags
 * and attached license and archive files. Its javax.validation constraints reject blank text and
 * null required fields, but only when a validator checks the object.
 */
package com.valdanix.zhsw.psfw.dto.request.sewageuser;

import com.valdanix.cloud.sdk.api.dto.jcss.reborn.GeometryInfoDTO;

import io.swagger.v3.oas.annotations.Hidden;
import io.swagger.v3.oas.annotations.media.Schema;

import java.util.List;

import javax.validation.constraints.NotBlank;
import javax.validation.constraints.NotNull;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Lombok generates accessors, a builder and both constructors, so callers can build the object
 * fluently or bind it from JSON.
 */
@Data
@Schema(description = "排水户保存DTO")
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class SewageUserSaveUpdateDTO {
    /**
     * Only the schema text marks id and facilityId as needed for edits; no constraint checks them,
     * so create and update share this one type.
     */
    @Schema(description = "ID 编辑必传")
    private String id;

    @Schema(description = "设施ID 编辑必传")
    private String facilityId;

    @Schema(description = "排水户名称")
    @NotBlank(message = "排水户名称不可为空")
    private String name;

    @Schema(description = "行政区划")
    private String divisionId;

    @Schema(description = "片区ID")
    private String districtId;

    @Schema(description = "具体地址")
    private String address;

    @Schema(description = "设施位置")
    @NotNull(message = "设施位置不可为空")
    private GeometryInfoDTO geometryInfo;

    @Schema(description = "排水许可规模")
    private Double drainagePermitScale;

    @Schema(description = "接入窨井ID")
    @NotBlank(message = "接入窨井ID不可为空")
    private String pointId;

    @Schema(description = "管理人ID")
    @NotBlank(message = "管理人ID不可为空")
    private String managerId;

    @Schema(description = "管理人联系方式")
    @NotBlank(message = "管理人联系方式不可为空")
    private String managerPhone;

    @Schema(description = "负责人名称")
    @NotBlank(message = "负责人名称不可为空")
    private String principalName;

    @Schema(description = "管理单位ID")
    private String manageUnitId;

    @Schema(description = "负责人联系方式")
    @NotBlank(message = "负责人联系方式不可为空")
    private String principalPhone;

    @Schema(description = "是否安装污水截流管 true:是 false:否")
    @NotNull(message = "是否安装污水截流管不可为空")
    private Boolean ifInstallInterceptorSewer;

    @Schema(description = "是否是工业企业 true:是 false:否")
    @NotNull(message = "是否是工业企业不可为空")
    private Boolean ifIndustrialEnterprise;

    @Schema(description = "是否为重点排水户 true:是 false:否")
    @NotNull(message = "是否为重点排水户不可为空")
    private Boolean ifImportant;

    /**
     * The code is a plain integer with no range constraint, so any value such as 9 passes
     * validation even though the description lists only 0 to 7.
     */
    @Schema(description = "行业类别 0：PVC粘胶剂 1：氨基树脂、甲醛、合成 2：初级形态塑料及合成树脂制造 3：电力、热力生产和供应业 4：电器机械和器材制造 5：电子元器件制造 6：服装制造 7：合成橡胶制造")
    private Integer industryCategory;

    @Schema(description = "六小行业类别 0：重点企业 1：餐饮 2：美容美发 3：洗浴 4：旅馆 5：洗衣 6：洗车")
    private Integer sixSmallIndustryCategory;

    @Schema(description = "是否有排水许可证 true:是 false:否")
    @NotNull(message = "是否有排水许可证不可为空")
    private Boolean hasPsLicense;

    @Schema(description = "是否有排污许可证 true:是 false:否")
    @NotNull(message = "是否有排污许可证不可为空")
    private Boolean hasPwLicense;

    /**
     * These lists carry no constraint and may be null or empty, even when the matching license
     * flag is true.
     */
    @Schema(description = "排水证件列表")
    private List<SewageLicenseSaveDTO> psLicenseFiles;

    @Schema(description = "排污证件列表")
    private List<SewageLicenseSaveDTO> pwLicenseFiles;

    @Schema(description = "档案信息文件")
    private List<BusinessFileRequestDTO> archivesInfoFiles;

    /**
     * Hidden from the generated API docs, so clients are not prompted to supply it.
     */
    @Hidden
    private String tenantId;

}
