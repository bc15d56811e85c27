/*
 * Holds the filter values for a paged query over warehouse access records: tenant, user, spare
 * part, a single access id and a set of access ids, on top of what BaseQuery carries. Callers fill
 * it through the setters. equals, hashCode and toString then read every field through its getter,
 * so a new field has to be added to all three to keep them in step.
 */
package com.valdanix.zhsw.device.dto.query.spare;

import com.valdanix.zhsw.device.dto.query.BaseQuery;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Set;

/**
 * <p>
 * Description: 仓库流水分页条件
 */
public class AccessListQueryDTO extends BaseQuery {

    @Schema(description = "租户id")
    private String tenantId;

    @Schema(description = "用户id")
    private String userId;

    @Schema(description = "备件id")
    private String sparePartId;

    @Schema(description = "出入库业务id")
    private String accessId;

    /**
     * The setter stores the caller's set by reference and the getter returns that same reference,
     * so changing the set's contents later also changes what equals and hashCode report for this
     * object.
     */
    @Schema(description = "业务id集合")
    private Set<String> accessIds;

    public String getTenantId() {
        return this.tenantId;
    }

    public String getUserId() {
        return this.userId;
    }

    public String getSparePartId() {
        return this.sparePartId;
    }

    public String getAccessId() {
        return this.accessId;
    }

    public Set<String> getAccessIds() {
        return this.accessIds;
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

    public void setAccessId(String accessId) {
        this.accessId = accessId;
    }

    public void setAccessIds(Set<String> accessIds) {
        this.accessIds = accessIds;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof AccessListQueryDTO)) return false;
        final AccessListQueryDTO other = (AccessListQueryDTO) o;
        // Asking the other object whether it accepts this one keeps equals symmetric. A subclass
        // that overrides canEqual to refuse makes the comparison false in both directions.
        if (!other.canEqual(this)) return false;
        final Object this$tenantId = this.getTenantId();
        final Object other$tenantId = other.getTenantId();
        // Each field is compared null-safely: two nulls match, null against a value does not, and
        // otherwise the value's own equals decides.
        if (this$tenantId == null ? other$tenantId != null : !this$tenantId.equals(other$tenantId)) return false;
        final Object this$userId = this.getUserId();
        final Object other$userId = other.getUserId();
        if (this$userId == null ? other$userId != null : !this$userId.equals(other$userId)) return false;
        final Object this$sparePartId = this.getSparePartId();
        final Object other$sparePartId = other.getSparePartId();
        if (this$sparePartId == null ? other$sparePartId != null : !this$sparePartId.equals(other$sparePartId))
            return false;
        final Object this$accessId = this.getAccessId();
        final Object other$accessId = other.getAccessId();
        if (this$accessId == null ? other$accessId != null : !this$accessId.equals(other$accessId)) return false;
        final Object this$accessIds = this.getAccessIds();
        final Object other$accessIds = other.getAccessIds();
        // Set.equals compares contents without regard to order, so {"a","b"} and {"b","a"} count
        // as equal here.
        if (this$accessIds == null ? other$accessIds != null : !this$accessIds.equals(other$accessIds)) return false;
        return true;
    }

    @Override
    protected boolean canEqual(final Object other) {
        return other instanceof AccessListQueryDTO;
    }

    @Override
    public int hashCode() {
        // Each field is folded in as result * 59 plus its hash, with 43 used for a null field.
        // With all five fields null the steps give 102, 6061, 357642, 21100921 and finally
        // 1244954382.
        final int PRIME = 59;
        int result = 1;
        final Object $tenantId = this.getTenantId();
        result = result * PRIME + ($tenantId == null ? 43 : $tenantId.hashCode());
        final Object $userId = this.getUserId();
        result = result * PRIME + ($userId == null ? 43 : $userId.hashCode());
        final Object $sparePartId = this.getSparePartId();
        result = result * PRIME + ($sparePartId == null ? 43 : $sparePartId.hashCode());
        final Object $accessId = this.getAccessId();
        result = result * PRIME + ($accessId == null ? 43 : $accessId.hashCode());
        final Object $accessIds = this.getAccessIds();
        result = result * PRIME + ($accessIds == null ? 43 : $accessIds.hashCode());
        return result;
    }

    @Override
    public String toString() {
        // Null fields print as the text null, and accessIds prints through the set's own toString.
        return "AccessListQueryDTO(tenantId=" + this.getTenantId() + ", userId=" + this.getUserId() + ", sparePartId=" + this.getSparePartId() + ", accessId=" + this.getAccessId() + ", accessIds=" + this.getAccessIds() + ")";
    }
}
