package com.valdanix.zhsw.xcgl.service.api.patrol.statistic;

import com.valdanix.zhsw.xcgl.dto.request.patrol.statistic.PipeYearStatisticQueryDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.statistic.PipeYearStatisticDTO;

import java.util.List;

import org.springframework.http.ResponseEntity;

/**
 * Yearly pipe statistics in two separate sets, feedback and repair, each with its own list and
 * export.
 */
public interface PipeYearStatisticService {
    List<PipeYearStatisticDTO> feedbackList(PipeYearStatisticQueryDTO queryDTO);

    /**
     * Excel export of the feedback statistics, bounded by a start and end year rather than months.
     */
    ResponseEntity<byte[]> feedbackExportExcel(PipeYearStatisticQueryDTO queryDTO, String startYear, String endYear,
                                              Boolean dealPipe);

    /**
     * Repair statistics, a separate set from the feedback list above.
     */
    List<PipeYearStatisticDTO> repairList(PipeYearStatisticQueryDTO queryDTO);

    /**
     * Excel export of the repair statistics, bounded by a start and end year.
     */
    ResponseEntity<byte[]> repairExportExcel(PipeYearStatisticQueryDTO queryDTO, String startYear, String endYear,
                                               Boolean dealPipe);
}
