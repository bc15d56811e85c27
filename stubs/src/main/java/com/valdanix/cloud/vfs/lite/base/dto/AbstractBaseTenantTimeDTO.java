// Stand-in for the maker's framework DTO base: an id, its tenant and the create/update times.
package com.valdanix.cloud.vfs.lite.base.dto;

import java.util.Date;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public abstract class AbstractBaseTenantTimeDTO<T> extends AbstractBaseTenantDTO<T> {
    private Date createTime;
    private Date updateTime;
}
