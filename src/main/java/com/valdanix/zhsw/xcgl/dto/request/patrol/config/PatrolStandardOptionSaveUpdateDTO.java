/*
 * Save-or-update payload for a standard option: code, name and order index on top of
 * AbstractBaseDTO, whose fields also take part in equals and hashCode.
 */
package com.valdanix.zhsw.xcgl.dto.request.patrol.config;

import lombok.Data;

import java.io.Serializable;

/**
 * PatrolStandardOptionSaveUpdateDTO
 */
@Data
@lombok.EqualsAndHashCode(callSuper = true)
public class PatrolStandardOptionSaveUpdateDTO extends com.valdanix.cloud.vfs.lite.base.dto.AbstractBaseDTO<PatrolStandardOptionSaveUpdateDTO> implements Serializable {

    private String code;
    private String name;
    private Integer orderIndex;
}
