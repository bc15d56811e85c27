/*
 * Query filter for disease types by tenant, name and an optional id collection of any element
 * type.
 */
package com.valdanix.zhsw.xcgl.dto.custom;

import java.util.Collection;
import lombok.Data;

import java.io.Serializable;

/**
 * MaintainDiseaseTypeSearchDTO
 */
@Data
public class MaintainDiseaseTypeSearchDTO implements Serializable {

    private String tenantId;
    private String name;
    private Collection<?> ids;
}
