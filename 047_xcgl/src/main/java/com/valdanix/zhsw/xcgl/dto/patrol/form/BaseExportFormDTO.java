package com.valdanix.zhsw.xcgl.dto.patrol.form;

import com.valdanix.zhsw.xcgl.domain.patrol.Shift;
import java.util.List;
import lombok.Data;

import java.io.Serializable;

/**
 * BaseExportFormDTO
 */
@Data
public class BaseExportFormDTO implements Serializable {

    private String objectName;
    private List<Shift> startTime;
}
