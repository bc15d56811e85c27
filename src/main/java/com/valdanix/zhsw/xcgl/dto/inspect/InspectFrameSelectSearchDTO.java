/*
 * Frame-select search input: a tenant id plus a geometry passed as text.
 */
package com.valdanix.zhsw.xcgl.dto.inspect;

import lombok.Data;

import java.io.Serializable;

/**
 * InspectFrameSelectSearchDTO
 */
@Data
public class InspectFrameSelectSearchDTO implements Serializable {

    private String tenantId;
    private String geometryText;
}
