/*
 * Contract for fetching values for an item and rule from a LineHealthNewDTO, keyed by a
 * LineHealthDataSourceEnum.
 */
package com.valdanix.zhsw.psfw.service.linehealth;

import com.valdanix.cloud.zhsw.jcss.dto.response.linehealth.LineHealthNewDTO;
import com.valdanix.zhsw.psfw.enums.linehealth.LineHealthCategoryItemTypeEnum;
import com.valdanix.zhsw.psfw.enums.linehealth.LineHealthDataSourceEnum;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public interface ILineHealthDataFetcher {

    LineHealthDataSourceEnum getType();

    List<Object> getValue(LineHealthNewDTO lineHealthDTO, String item, String rule);

    /**
     * Derives the supported item types from the enum that getType returns, so getType must not
     * return null here.
     */
    default List<LineHealthCategoryItemTypeEnum> getSupportItemTypes() {
        return this.getType().getSupportItemTypes();
    }

    /**
     * Ignores item and returns an empty map with zero initial capacity.
     */
    default Map<String, Object> getConstants(String item) {
        return new HashMap<>(0);
    }

}
