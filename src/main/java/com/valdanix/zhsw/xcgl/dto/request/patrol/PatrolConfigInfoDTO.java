/*
 * Holds a patrol config id and name; PatrolStandardInfoDTO extends it.
 */
package com.valdanix.zhsw.xcgl.dto.request.patrol;

import lombok.Data;

import java.io.Serializable;

/**
 * PatrolConfigInfoDTO
 */
@Data
public class PatrolConfigInfoDTO implements Serializable {

    private String configId;
    private String configName;
}
