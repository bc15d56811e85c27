/*
 * Groups the inspection records of one date, with accessors generated by Lombok.
 */
package com.valdanix.zhsw.xcgl.vo.inspect;

import java.time.LocalDate;
import java.util.List;
import lombok.Data;

import java.io.Serializable;

/**
 * InspectGisDaysVO
 */
@Data
public class InspectGisDaysVO implements Serializable {

    private LocalDate date;
    private List<InspectRecordVO> records;
}
