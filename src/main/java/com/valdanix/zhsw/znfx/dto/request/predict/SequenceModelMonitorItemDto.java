/*
 * Names one monitored series by facility and monitor code.
 */
package com.valdanix.zhsw.znfx.dto.request.predict;

import lombok.Data;

@Data
public class SequenceModelMonitorItemDto {
    private String facilityId;
    private String monitorCode;

    public SequenceModelMonitorItemDto(String facilityId, String monitorCode) {
        this.facilityId = facilityId;
        this.monitorCode = monitorCode;
    }
    /**
     * Declaring the two-argument constructor removes Java's default one, so this restores a
     * no-argument form.
     */
    public SequenceModelMonitorItemDto() {
    }
}
