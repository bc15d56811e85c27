// Stand-in for the maker's framework DTO base: an id.
package com.valdanix.cloud.vfs.lite.base.dto;

import java.io.Serializable;

import lombok.Data;

@Data
public abstract class AbstractBaseDTO<T> implements Serializable {
    private String id;
}
