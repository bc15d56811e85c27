package com.valdanix.zhsw.xcgl.service.api.patrol.statistic;

import com.valdanix.zhsw.xcgl.dto.request.patrol.statistic.GardenMonthStatisticQueryDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.statistic.GardenMonthStatisticDTO;

import java.util.List;

import org.springframework.http.ResponseEntity;

/**
 * Monthly garden statistics exposed read-only: listing and export, with no save, update or
 * generate operations.
 */
public interface GardenMonthStatisticService {
    List<GardenMonthStatisticDTO> list(GardenMonthStatisticQueryDTO queryDTO);

    /**
     * Exports the filtered rows as an Excel file body; the file name, extension and sequence-number
     * flag are passed separately from the query.
     */
    ResponseEntity<byte[]> exportExcel(GardenMonthStatisticQueryDTO queryDTO, String fileName, String extension,
                                              Boolean hasSeqNo);
}
