package com.valdanix.zhsw.xcgl.service.api.patrol.statistic;

import com.valdanix.zhsw.xcgl.dto.request.patrol.statistic.RoadMonthStatisticQueryDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.statistic.RoadMonthStatisticDTO;

import java.util.List;

import org.springframework.http.ResponseEntity;

/**
 * Monthly road statistics exposed read-only: listing and export only.
 */
public interface RoadMonthStatisticService {
    List<RoadMonthStatisticDTO> list(RoadMonthStatisticQueryDTO queryDTO);

    /**
     * Exports the filtered rows as an Excel file body; the file name, extension and sequence-number
     * flag are passed separately from the query.
     */
    ResponseEntity<byte[]> exportExcel(RoadMonthStatisticQueryDTO queryDTO, String fileName, String extension,
                                              Boolean hasSeqNo);
}
