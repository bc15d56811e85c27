/*
 * Analysis request pairing tenant id and line type with a typed payload.
 */
package com.valdanix.zhsw.znfx.api;

import lombok.Data;

@Data
public class GisAnalysisParam<T> {
    private String tenantId;
    private Integer lineType;

    private T req;
}
