package com.valdanix.zhsw.xcgl.dto.patrol.form;

import lombok.Data;

import java.io.Serializable;

/**
 * BaseExportFormDTO
 */
@Data
public class BaseExportFormDTO implements Serializable {

    private Object objectName;
    private Object startTime;
}
