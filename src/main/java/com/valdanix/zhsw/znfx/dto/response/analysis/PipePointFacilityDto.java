/*
 * Pair of facility id sets, pipe and point, both initialised empty so callers can add to them
 * directly.
 */
package com.valdanix.zhsw.znfx.dto.response.analysis;

import lombok.Data;

import java.util.HashSet;
import java.util.Set;

@Data
public class PipePointFacilityDto {
    private Set<String> pipeFacilityIds = new HashSet<>();
    private Set<String> pointFacilityIds = new HashSet<>();
}
