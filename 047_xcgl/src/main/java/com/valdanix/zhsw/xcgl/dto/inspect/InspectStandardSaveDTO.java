package com.valdanix.zhsw.xcgl.dto.inspect;

import java.io.Serializable;
import lombok.Data;

import java.io.Serializable;

/**
 * InspectStandardSaveDTO
 */
@Data
public class InspectStandardSaveDTO implements Serializable {

    private CharSequence groupId;
    private Serializable id;
    private Object content;
    private String tenantId;
}
