/*
 * Pairs one pump-station data summary with its list of detail rows; Lombok generates the
 * accessors.
 */
package com.valdanix.zhsw.znfx.dto.response.gisanalysis;

import lombok.Data;

import java.util.List;

@Data
public class BlockingBasePumpStationDataAnalysisDTO {

    private BlockingBasePumpStationDataDTO dataDTO;

    private List<BlockingBasePumpStationDetailDTO> detailList;

}
