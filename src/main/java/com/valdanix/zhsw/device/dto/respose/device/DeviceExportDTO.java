/*
 * Defines one row of the device ledger Excel export. Each annotated field becomes a column whose
 * header is its ExcelColumn title and whose position comes from its order value. The fields hold
 * ready-made display text (type, model, facility, unit and level names) rather than ids, so the
 * caller must resolve the names before filling rows. equals, hashCode and toString cover all eight
 * fields, including the row number.
 */
package com.valdanix.zhsw.device.dto.respose.device;

import com.github.liaochong.myexcel.core.annotation.ExcelColumn;

import io.swagger.v3.oas.annotations.media.Schema;

@Schema(description = "设备台账导出")
public class DeviceExportDTO {
    /**
     * Row number column titled 序号. It has no Schema annotation, so the API description omits it.
     * It shares order 0 with code, so the order values alone do not decide which of the two comes
     * first.
     */
    @ExcelColumn(title = "序号", order = 0)
    private Integer numberId;
    @ExcelColumn(title = "设备编码", order = 0)
    @Schema(description = "设备编码")
    private String code;
    @ExcelColumn(title = "设备名称", order = 1)
    @Schema(description = "设备名称")
    private String name;
    @ExcelColumn(title = "设备类型", order = 2)
    @Schema(description = "设备类型")
    private String deviceTypeName;
    /**
     * This has order 4 while modelName below has order 3, so the model column comes before the
     * facility column even though it is declared later. Sorted by order the columns run
     * 0,0,1,2,3,4,5,6: row number and code, then name, type, model, facility, unit and level.
     */
    @ExcelColumn(title = "所属设施", order = 4)
    @Schema(description = "所属设施")
    private String facilityName;
    @ExcelColumn(title = "设备型号", order = 3)
    @Schema(description = "设备型号")
    private String modelName;
    /**
     * The sheet header and the API description word this field differently. Renaming the column
     * means changing both annotations to keep them matching.
     */
    @ExcelColumn(title = "所属单位", order = 5)
    @Schema(description = "管理单位名称")
    private String manageUnitName;
    @ExcelColumn(title = "设备等级", order = 6)
    @Schema(description = "设备等级名称")
    private String deviceLevelName;

    public Integer getNumberId() {
        return this.numberId;
    }

    public String getCode() {
        return this.code;
    }

    public String getName() {
        return this.name;
    }

    public String getDeviceTypeName() {
        return this.deviceTypeName;
    }

    public String getFacilityName() {
        return this.facilityName;
    }

    public String getModelName() {
        return this.modelName;
    }

    public String getManageUnitName() {
        return this.manageUnitName;
    }

    public String getDeviceLevelName() {
        return this.deviceLevelName;
    }

    /**
     * Setters store the given value unchanged, so a field left null stays null in the row.
     */
    public void setNumberId(final Integer numberId) {
        this.numberId = numberId;
    }

    public void setCode(final String code) {
        this.code = code;
    }

    public void setName(final String name) {
        this.name = name;
    }

    public void setDeviceTypeName(final String deviceTypeName) {
        this.deviceTypeName = deviceTypeName;
    }

    public void setFacilityName(final String facilityName) {
        this.facilityName = facilityName;
    }

    public void setModelName(final String modelName) {
        this.modelName = modelName;
    }

    public void setManageUnitName(final String manageUnitName) {
        this.manageUnitName = manageUnitName;
    }

    public void setDeviceLevelName(final String deviceLevelName) {
        this.deviceLevelName = deviceLevelName;
    }

    /**
     * All eight fields take part, numberId included. The same device placed at two row positions
     * therefore gives unequal rows; null matches only null.
     */
    @Override
    public boolean equals(final Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof DeviceExportDTO)) {
            return false;
        }
        final DeviceExportDTO other = (DeviceExportDTO) o;
        if (!other.canEqual(this)) {
            return false;
        }
        final Object this$numberId = this.getNumberId();
        final Object other$numberId = other.getNumberId();
        if (this$numberId == null ? other$numberId != null : !this$numberId.equals(other$numberId)) {
            return false;
        }
        final Object this$code = this.getCode();
        final Object other$code = other.getCode();
        if (this$code == null ? other$code != null : !this$code.equals(other$code)) {
            return false;
        }
        final Object this$name = this.getName();
        final Object other$name = other.getName();
        if (this$name == null ? other$name != null : !this$name.equals(other$name)) {
            return false;
        }
        final Object this$deviceTypeName = this.getDeviceTypeName();
        final Object other$deviceTypeName = other.getDeviceTypeName();
        if (this$deviceTypeName == null ? other$deviceTypeName != null : !this$deviceTypeName.equals(other$deviceTypeName)) {
            return false;
        }
        final Object this$facilityName = this.getFacilityName();
        final Object other$facilityName = other.getFacilityName();
        if (this$facilityName == null ? other$facilityName != null : !this$facilityName.equals(other$facilityName)) {
            return false;
        }
        final Object this$modelName = this.getModelName();
        final Object other$modelName = other.getModelName();
        if (this$modelName == null ? other$modelName != null : !this$modelName.equals(other$modelName)) {
            return false;
        }
        final Object this$manageUnitName = this.getManageUnitName();
        final Object other$manageUnitName = other.getManageUnitName();
        if (this$manageUnitName == null ? other$manageUnitName != null : !this$manageUnitName.equals(other$manageUnitName)) {
            return false;
        }
        final Object this$deviceLevelName = this.getDeviceLevelName();
        final Object other$deviceLevelName = other.getDeviceLevelName();
        if (this$deviceLevelName == null ? other$deviceLevelName != null : !this$deviceLevelName.equals(other$deviceLevelName)) {
            return false;
        }
        return true;
    }

    protected boolean canEqual(final Object other) {
        return other instanceof DeviceExportDTO;
    }

    /**
     * Starts at 1 and folds the same eight fields with multiplier 59, using 43 for null. An
     * all-null row is 102 after the first field and 6061 after the second, then keeps applying
     * result*59+43, wrapping on int overflow.
     */
    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $numberId = this.getNumberId();
        result = result * PRIME + ($numberId == null ? 43 : $numberId.hashCode());
        final Object $code = this.getCode();
        result = result * PRIME + ($code == null ? 43 : $code.hashCode());
        final Object $name = this.getName();
        result = result * PRIME + ($name == null ? 43 : $name.hashCode());
        final Object $deviceTypeName = this.getDeviceTypeName();
        result = result * PRIME + ($deviceTypeName == null ? 43 : $deviceTypeName.hashCode());
        final Object $facilityName = this.getFacilityName();
        result = result * PRIME + ($facilityName == null ? 43 : $facilityName.hashCode());
        final Object $modelName = this.getModelName();
        result = result * PRIME + ($modelName == null ? 43 : $modelName.hashCode());
        final Object $manageUnitName = this.getManageUnitName();
        result = result * PRIME + ($manageUnitName == null ? 43 : $manageUnitName.hashCode());
        final Object $deviceLevelName = this.getDeviceLevelName();
        result = result * PRIME + ($deviceLevelName == null ? 43 : $deviceLevelName.hashCode());
        return result;
    }

    /**
     * Prints fields in declaration order, not in the column order set by ExcelColumn.
     */
    @Override
    public String toString() {
        return "DeviceExportDTO(numberId=" + this.getNumberId() + ", code=" + this.getCode() + ", name=" + this.getName() + ", deviceTypeName=" + this.getDeviceTypeName() + ", facilityName=" + this.getFacilityName() + ", modelName=" + this.getModelName() + ", manageUnitName=" + this.getManageUnitName() + ", deviceLevelName=" + this.getDeviceLevelName() + ")";
    }
}
