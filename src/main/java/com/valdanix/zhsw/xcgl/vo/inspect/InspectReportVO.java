/*
 * Carries one inspection report: a LocalDate plus a separate dateStr string, cycle text, names,
 * remarks and detail rows, with accessors from Lombok.
 */
package com.valdanix.zhsw.xcgl.vo.inspect;

import java.time.LocalDate;
import java.util.List;
import lombok.Data;

import java.io.Serializable;

/**
 * InspectReportVO
 */
@Data
public class InspectReportVO implements Serializable {

    private LocalDate date;
    private String cycle;
    private String conserveNames;
    private List<InspectReportDetailVO> details;
    private String dateStr;
    private String remarks;
}
