/*
 * Summarizes a job object set: type names, an object count, and sets of object and road ids. It
 * extends AbstractBaseDTO typed to itself, and equality includes the parent's fields.
 */
package com.valdanix.zhsw.xcgl.dto.response.patrol.config;

import java.util.Set;
import lombok.Data;

import java.io.Serializable;

/**
 * PatrolJobObjectSetInfoDTO
 */
@Data
@lombok.EqualsAndHashCode(callSuper = true)
public class PatrolJobObjectSetInfoDTO extends com.valdanix.cloud.vfs.lite.base.dto.AbstractBaseDTO<PatrolJobObjectSetInfoDTO> implements Serializable {

    private String bigTypeName;
    private String smallTypeName;
    private Integer jobObjectNum;
    private Set<String> jobObjectIds;
    private Set<String> roadIds;
}
