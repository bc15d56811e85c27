/*
 * Law-file search by tenant, ids, name and an upload date range bound from yyyy-MM-dd parameters.
 */
package com.valdanix.zhsw.xcgl.dto.request.patrol.cases;

import java.time.LocalDate;
import java.util.Collection;
import lombok.Data;

import java.io.Serializable;

/**
 * LawsFileQueryDTO
 */
@Data
public class LawsFileQueryDTO implements Serializable {

    private String tenantId;
    /**
     * Collection<?> accepts ids of any element type.
     */
    private Collection<?> ids;
    private String name;
    @org.springframework.format.annotation.DateTimeFormat(pattern = "yyyy-MM-dd")
    private LocalDate uploadTimeStart;
    @org.springframework.format.annotation.DateTimeFormat(pattern = "yyyy-MM-dd")
    private LocalDate uploadTimeEnd;
}
