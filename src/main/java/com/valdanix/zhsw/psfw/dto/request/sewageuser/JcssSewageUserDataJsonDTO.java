/*
 * Request body that carries a drainage user's infrastructure record to be saved. When the object
 * is validated, the Bean Validation annotations reject blank names, IDs and phone numbers and null
 * yes/no flags.
 */
package com.valdanix.zhsw.psfw.dto.request.sewageuser;

import io.swagger.v3.oas.annotations.media.Schema;

import java.io.Serializable;

import javax.validation.constraints.NotBlank;
import javax.validation.constraints.NotNull;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Schema(description = "排水户基础设施保存dto")
@Data
@AllArgsConstructor
@NoArgsConstructor
@Builder
public class JcssSewageUserDataJsonDTO implements Serializable {

    @Schema(description = "排水户名称")
    @NotBlank(message = "排水户名称不可为空")
    private String name;

    @Schema(description = "行政区划")
    private String divisionId;

    @Schema(description = "片区")
    private String districtId;

    @Schema(description = "具体地址")
    private String address;

    /**
     * Nothing constrains this field, so it may be null, and no range check is applied.
     */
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
     * The category is a free string, so codes outside the listed 0–7 pass validation.
     */
    @Schema(description = "行业类别 0：PVC粘胶剂 1：氨基树脂、甲醛、合成 2：初级形态塑料及合成树脂制造 3：电力、热力生产和供应业 4：电器机械和器材制造 " +
            "5：电子元器件制造 6：服装制造 7：合成橡胶制造")
    private String industryCategoryId;

    @Schema(description = "六小行业类别 0：重点企业 1：餐饮 2：美容美发 3：洗浴 4：旅馆 5：洗衣 6：洗车")
    private String sixSmallIndustryCategoryId;

    @Schema(description = "是否有排水许可证 true:是 false:否")
    @NotNull(message = "是否有排水许可证不可为空")
    private Boolean hasPsLicense;

    @Schema(description = "是否有排污许可证 true:是 false:否")
    @NotNull(message = "是否有排污许可证不可为空")
    private Boolean hasPwLicense;

    /**
     * The dates are plain strings with no format or ordering check, so an end date earlier than
     * its start date is accepted.
     */
    @Schema(description = "最新排水证件开始时间")
    private String psStartDate;

    @Schema(description = "最新排水证件结束时间")
    private String psEndDate;

    @Schema(description = "最新排污证件开始时间")
    private String pwStartDate;

    @Schema(description = "最新排污证件结束时间")
    private String pwEndDate;

}
