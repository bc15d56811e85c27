/*
 * Groups short-term and long-term sedimentation items with a pipe point facility, which starts as
 * an empty non-null object.
 */
package com.valdanix.zhsw.znfx.dto.response.analysis;

import lombok.Data;

@Data
public class SedimentationDataDto {

    private SedimentationDataItemDto item;
    private LongTermSedimentationDataItemDto longTermItem;
    private PipePointFacilityDto pipePointFacilityDto = new PipePointFacilityDto();

}
