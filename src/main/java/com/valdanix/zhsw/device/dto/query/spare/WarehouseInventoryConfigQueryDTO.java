/*
 * Carries the filter values for querying warehouse inventory configuration: tenant, user, spare
 * part id and name, and warehouse, on top of what BaseQuery holds. Values are set one at a time
 * through setters. equals, hashCode and toString each read all five fields through their getters
 * in declaration order, so adding a field means extending all three.
 */
package com.valdanix.zhsw.device.dto.query.spare;

import com.valdanix.zhsw.device.dto.query.BaseQuery;

import io.swagger.v3.oas.annotations.media.Schema;

public class WarehouseInventoryConfigQueryDTO extends BaseQuery {

    @Schema(description = "租户id")
    private String tenantId;

    @Schema(description = "用户id")
    private String userId;

    @Schema(description = "备件id")
    private String sparePartId;

    /**
     * The name is kept beside sparePartId, and equals compares it exactly with String.equals.
     * Names that differ only in case or spacing therefore make two queries unequal.
     */
    @Schema(description = "备件名称")
    private String sparePartName;

    @Schema(description = "仓库id")
    private String warehouseId;

    public String getTenantId() {
        return this.tenantId;
    }

    public String getUserId() {
        return this.userId;
    }

    public String getSparePartId() {
        return this.sparePartId;
    }

    public String getSparePartName() {
        return this.sparePartName;
    }

    public String getWarehouseId() {
        return this.warehouseId;
    }

    public void setTenantId(String tenantId) {
        this.tenantId = tenantId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setSparePartId(String sparePartId) {
        this.sparePartId = sparePartId;
    }

    public void setSparePartName(String sparePartName) {
        this.sparePartName = sparePartName;
    }

    public void setWarehouseId(String warehouseId) {
        this.warehouseId = warehouseId;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof WarehouseInventoryConfigQueryDTO)) return false;
        final WarehouseInventoryConfigQueryDTO other = (WarehouseInventoryConfigQueryDTO) o;
        // Calling canEqual on the other object, not on this one, lets a subclass decline equality
        // with this class, so a.equals(b) and b.equals(a) give the same answer.
        if (!other.canEqual(this)) return false;
        final Object this$tenantId = this.getTenantId();
        final Object other$tenantId = other.getTenantId();
        // A null field matches only another null. A non-null field must be String-equal to its
        // counterpart, or the method returns false at once without checking later fields.
        if (this$tenantId == null ? other$tenantId != null : !this$tenantId.equals(other$tenantId)) return false;
        final Object this$userId = this.getUserId();
        final Object other$userId = other.getUserId();
        if (this$userId == null ? other$userId != null : !this$userId.equals(other$userId)) return false;
        final Object this$sparePartId = this.getSparePartId();
        final Object other$sparePartId = other.getSparePartId();
        if (this$sparePartId == null ? other$sparePartId != null : !this$sparePartId.equals(other$sparePartId))
            return false;
        final Object this$sparePartName = this.getSparePartName();
        final Object other$sparePartName = other.getSparePartName();
        if (this$sparePartName == null ? other$sparePartName != null : !this$sparePartName.equals(other$sparePartName))
            return false;
        final Object this$warehouseId = this.getWarehouseId();
        final Object other$warehouseId = other.getWarehouseId();
        if (this$warehouseId == null ? other$warehouseId != null : !this$warehouseId.equals(other$warehouseId))
            return false;
        return true;
    }

    @Override
    protected boolean canEqual(final Object other) {
        // Any instance of this class or a subclass is accepted. Whether a subclass instance equals
        // a base instance is decided by that subclass's own canEqual.
        return other instanceof WarehouseInventoryConfigQueryDTO;
    }

    @Override
    public int hashCode() {
        // The fields fold in as result * 59 plus the field hash, or plus 43 when the field is
        // null. With tenantId "a" (hash 97) and the rest null, the steps give 156, 9247, 545616,
        // 32191387 and 1899291876.
        final int PRIME = 59;
        int result = 1;
        final Object $tenantId = this.getTenantId();
        result = result * PRIME + ($tenantId == null ? 43 : $tenantId.hashCode());
        final Object $userId = this.getUserId();
        result = result * PRIME + ($userId == null ? 43 : $userId.hashCode());
        final Object $sparePartId = this.getSparePartId();
        result = result * PRIME + ($sparePartId == null ? 43 : $sparePartId.hashCode());
        final Object $sparePartName = this.getSparePartName();
        result = result * PRIME + ($sparePartName == null ? 43 : $sparePartName.hashCode());
        final Object $warehouseId = this.getWarehouseId();
        result = result * PRIME + ($warehouseId == null ? 43 : $warehouseId.hashCode());
        return result;
    }

    @Override
    public String toString() {
        // Fields appear in declaration order, and a null field prints as null.
        return "WarehouseInventoryConfigQueryDTO(tenantId=" + this.getTenantId() + ", userId=" + this.getUserId() + ", sparePartId=" + this.getSparePartId() + ", sparePartName=" + this.getSparePartName() + ", warehouseId=" + this.getWarehouseId() + ")";
    }
}
