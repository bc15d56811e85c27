/*
 * Topology query filter with monitor codes and facility types; sets drop duplicate entries.
 */
package com.valdanix.zhsw.znfx.dto.request;

import lombok.Data;

import java.util.Set;

@Data
public class DeviceFacilityTopologyQueryDto {

    /**
     * 监测编码
     */
    private Set<String> monitorCodes;
    /**
     * 需要过滤的设施类型
     */
    private Set<String> filterFacilityTypes;
}
