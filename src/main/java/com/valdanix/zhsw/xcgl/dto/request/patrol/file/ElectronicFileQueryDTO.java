/*
 * Electronic file search by tenant, ids of any element type, name and an upload date range.
 */
package com.valdanix.zhsw.xcgl.dto.request.patrol.file;

import java.time.LocalDate;
import java.util.Collection;
import lombok.Data;

import java.io.Serializable;

/**
 * ElectronicFileQueryDTO
 */
@Data
public class ElectronicFileQueryDTO implements Serializable {

    private String tenantId;
    private Collection<?> ids;
    private String name;
    private LocalDate uploadTimeStart;
    private LocalDate uploadTimeEnd;
}
