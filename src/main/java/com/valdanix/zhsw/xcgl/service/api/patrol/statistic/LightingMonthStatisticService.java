package com.valdanix.zhsw.xcgl.service.api.patrol.statistic;

import com.valdanix.zhsw.xcgl.dto.request.patrol.statistic.LightingMonthStatisticQueryDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.statistic.LightingMonthStatisticDTO;

import java.util.List;

import org.springframework.http.ResponseEntity;

/**
 * Monthly lighting statistics exposed read-only: listing and export only.
 */
public interface LightingMonthStatisticService {
    List<LightingMonthStatisticDTO> list(LightingMonthStatisticQueryDTO queryDTO);

    /**
     * Exports the filtered rows as an Excel file body; the file name, extension and sequence-number
     * flag are passed separately from the query.
     */
    ResponseEntity<byte[]> exportExcel(LightingMonthStatisticQueryDTO queryDTO, String fileName, String extension,
                                              Boolean hasSeqNo);
}
