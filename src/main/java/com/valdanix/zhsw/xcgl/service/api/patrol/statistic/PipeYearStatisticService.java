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
     * Excel export of the feedback statistics; the file name, extension and sequence-number flag are
     * passed separately from the query.
     */
    ResponseEntity<byte[]> feedbackExportExcel(PipeYearStatisticQueryDTO queryDTO, String fileName, String extension,
                                              Boolean hasSeqNo);

    /**
     * Repair statistics, a separate set from the feedback list above.
     */
    List<PipeYearStatisticDTO> repairList(PipeYearStatisticQueryDTO queryDTO);

    /**
     * Excel export of the repair statistics; the file name, extension and sequence-number flag are
     * passed separately from the query.
     */
    ResponseEntity<byte[]> repairExportExcel(PipeYearStatisticQueryDTO queryDTO, String fileName, String extension,
                                               Boolean hasSeqNo);
}
