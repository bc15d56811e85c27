/*
 * Base export form carrying an object name and a start time.
 */
package com.valdanix.zhsw.xcgl.dto.patrol.form;

import java.time.LocalDateTime;
import lombok.Data;

import java.io.Serializable;

/**
 * BaseExportFormDTO
 */
@Data
public class BaseExportFormDTO implements Serializable {

    private String objectName;
    private LocalDateTime startTime;
}
