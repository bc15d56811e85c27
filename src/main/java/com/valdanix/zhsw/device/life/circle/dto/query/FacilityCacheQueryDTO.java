/*
 * Query filter that adds a set of infrastructure types to the inherited BaseQuery fields, and also
 * compares those inherited fields for equality and hashing.
 */
package com.valdanix.zhsw.device.life.circle.dto.query;

import com.valdanix.cloud.sdk.api.enums.zhswjcssv2.FacilityTypeEnum;

import java.util.Collection;

import lombok.Data;
import lombok.EqualsAndHashCode;

@EqualsAndHashCode(callSuper = true)
@Data
public class FacilityCacheQueryDTO extends BaseQuery {

    /**
     * 基础设施类型
     */
    private Collection<FacilityTypeEnum> facilityTypes;

}
