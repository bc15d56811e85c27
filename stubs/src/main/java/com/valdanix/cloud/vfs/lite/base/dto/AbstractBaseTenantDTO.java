// Stand-in for the maker's framework DTO base: an id and its tenant.
package com.valdanix.cloud.vfs.lite.base.dto;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public abstract class AbstractBaseTenantDTO<T> extends AbstractBaseDTO<T> {
    private String tenantId;
}
