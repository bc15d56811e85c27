/*
 * Classifies a facility by comparing its type code, ignoring case, with FacilityTypeEnum constant
 * names: six supply-related types for isSupply and three river-related types for isRiver.
 */
package com.valdanix.zhsw.znfx.util;

import com.valdanix.cloud.sdk.api.dto.jcss.reborn.FacilitySimpleDTO;
import com.valdanix.cloud.zhsw.jcss.enums.basic.FacilityTypeEnum;

public class FacilityUtil {

    /**
     * The type code must not be null, since the first comparison calls equalsIgnoreCase on it and
     * would throw NullPointerException.
     */
    public static boolean isSupply(FacilitySimpleDTO facilitySimpleDTO){
        return  facilitySimpleDTO.getTypeCode().equalsIgnoreCase(FacilityTypeEnum.WATER_SUPPLY_POINT.name())
                || facilitySimpleDTO.getTypeCode().equalsIgnoreCase(FacilityTypeEnum.WATER_SUPPLY_LINE.name())
                || facilitySimpleDTO.getTypeCode().equalsIgnoreCase(FacilityTypeEnum.GS_PRODUCT_LINE.name())
                || facilitySimpleDTO.getTypeCode().equalsIgnoreCase(FacilityTypeEnum.GS_PROCESS_UNIT.name())
                || facilitySimpleDTO.getTypeCode().equalsIgnoreCase(FacilityTypeEnum.WATER_SUPPLY_PLANT.name())
                || facilitySimpleDTO.getTypeCode().equalsIgnoreCase(FacilityTypeEnum.GS_PUMP_STATION.name());

    }

    /**
     * Matches REACH, RIVER or RIVER_SECTION; any other code, including the supply types, returns
     * false.
     */
    public static boolean isRiver(FacilitySimpleDTO facilitySimpleDTO){
        return facilitySimpleDTO.getTypeCode().equalsIgnoreCase(FacilityTypeEnum.REACH.name())
                || facilitySimpleDTO.getTypeCode().equalsIgnoreCase(FacilityTypeEnum.RIVER.name())
                || facilitySimpleDTO.getTypeCode().equalsIgnoreCase(FacilityTypeEnum.RIVER_SECTION.name());
    }
}
