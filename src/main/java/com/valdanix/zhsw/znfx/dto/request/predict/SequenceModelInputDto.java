/*
 * Flags and monitored items that describe what a sequence model takes as input; the booleans
 * default to false.
 */
package com.valdanix.zhsw.znfx.dto.request.predict;

import lombok.Data;

import java.util.List;

@Data
public class SequenceModelInputDto {
    private boolean monthInput;

    private boolean hourInput;

    private boolean holidayInput;

    private boolean containOutput;

    private List<SequenceModelMonitorItemDto> items;

}
