package com.valdanix.zhsw.xcgl.dto.inspect;

import java.io.Serializable;
import lombok.Data;

import java.io.Serializable;

/**
 * InspectStandardGroupSaveDTO
 */
@Data
public class InspectStandardGroupSaveDTO implements Serializable {

    private Serializable id;
    private CharSequence name;
    private CharSequence parentId;
    private String tenantId;
}
