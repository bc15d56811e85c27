/*
 * Describes one row of a sewage-user import spreadsheet for the myexcel library. Each field marked
 * with ExcelColumn is filled from the column whose header matches its title, while IgnoreColumn
 * fields are left out of sheet mapping. Yes/no flags, category codes, IDs and expiry dates are
 * therefore never read from the sheet; the row carries their text forms as strings instead, such
 * as hasPsLicenseName beside hasPsLicense. Lombok generates the getters, setters and toString,
 * plus an equals that also compares the base class fields.
 */
package com.valdanix.zhsw.psfw.dto.excel;

import com.github.liaochong.myexcel.core.annotation.ExcelColumn;
import com.github.liaochong.myexcel.core.annotation.IgnoreColumn;
import com.valdanix.cloud.vfs.lite.base.dto.AbstractBaseDTO;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Schema(description = "排水户导入")
@Getter
@Setter
@ToString
@EqualsAndHashCode(callSuper = true)
public class SewageUserImportExcelDTO extends AbstractBaseDTO {

    @Schema(description = "排水户名称")
    @ExcelColumn(title = "排水户名称")
    private String name;

    /**
     * The title gives the unit as m³/d, so a cell value of 50 means 50 cubic metres per day. The
     * field is typed Double, unlike the other imported columns, which are all strings.
     */
    @Schema(description = "排水许可规模")
    @ExcelColumn(title = "排水许可规模(m³/d)")
    private Double drainagePermitScale;

    @IgnoreColumn
    private Boolean hasPsLicense;

    @Schema(description = "是否有排水许可证名称")
    @ExcelColumn(title = "是否有排水许可证")
    private String hasPsLicenseName;

    /**
     * Excluded from the sheet despite its schema description, so an import never fills this date
     * from a column.
     */
    @Schema(description = "排水许可证过期日期")
    @IgnoreColumn
    private String psLicenseExpireDate;

    @Schema(description = "是否有排污许可证")
    @IgnoreColumn
    private Boolean hasPwLicense;

    @Schema(description = "是否有排污许可证名称")
    @ExcelColumn(title = "是否有排污许可证")
    private String hasPwLicenseName;

    @IgnoreColumn
    @Schema(description = "排污许可证过期日期")
    private String pwLicenseExpireDate;

    @IgnoreColumn
    private Boolean ifIndustrialEnterprise;

    @Schema(description = "是否是工业企业名称")
    @ExcelColumn(title = "是否是工业企业")
    private String ifIndustrialEnterpriseName;

    @IgnoreColumn
    private Boolean ifImportant;

    @Schema(description = "是否为重点排水户名称")
    @ExcelColumn(title = "是否为重点排水户")
    private String ifImportantName;

    @IgnoreColumn
    private Integer industryCategory;

    @Schema(description = "行业类别名称")
    @ExcelColumn(title = "行业类别")
    private String industryCategoryName;

    @IgnoreColumn
    private Integer sixSmallIndustryCategory;
    @Schema(description = "六小行业类别名称")
    @ExcelColumn(title = "六小行业类别")
    private String sixSmallIndustryCategoryName;

    @IgnoreColumn
    private Boolean ifInstallInterceptorSewer;

    @Schema(description = "是否安装污水截流管")
    @ExcelColumn(title = "是否安装污水截流管")
    private String ifInstallInterceptorSewerName;

    /**
     * The sheet supplies only the manhole code in pointCode, not this ID.
     */
    @IgnoreColumn
    private String pointId;

    @Schema(description = "接入窨井")
    @ExcelColumn(title = "接入窨井")
    private String pointCode;

    @IgnoreColumn
    private String managerId;

    @Schema(description = "管理人名称")
    @ExcelColumn(title = "管理人")
    private String managerName;

    @IgnoreColumn
    @Schema(description = "管理单位ID")
    private String manageUnitId;

    @Schema(description = "管理单位名称")
    @ExcelColumn(title = "管理单位")
    private String manageUnitName;

    @Schema(description = "管理人联系方式")
    @ExcelColumn(title = "管理人联系方式")
    private String managerPhone;

    @Schema(description = "负责人名称")
    @ExcelColumn(title = "企业负责人")
    private String principalName;

    @Schema(description = "负责人联系方式")
    @ExcelColumn(title = "企业负责人联系方式")
    private String principalPhone;

    /**
     * Kept as String, unlike the Double permit scale, so coordinate cells are taken as text
     * without numeric conversion.
     */
    @Schema(description = "设施位置经度")
    @ExcelColumn(title = "设施位置经度")
    private String longitude;
    @Schema(description = "设施位置纬度")
    @ExcelColumn(title = "设施位置纬度")
    private String latitude;
    /**
     * Only the division name is read from the sheet; this ID is excluded.
     */
    @IgnoreColumn
    private String divisionId;
    @Schema(description = "行政区划")
    @ExcelColumn(title = "行政区划")
    private String divisionName;

}
