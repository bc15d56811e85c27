package com.valdanix.zhsw.xcgl.dto.response.patrol.config;

import java.util.Set;
import lombok.Data;

import java.io.Serializable;

/**
 * PatrolJobObjectSetInfoDTO
 */
@Data
public class PatrolJobObjectSetInfoDTO implements Serializable {

    private String bigTypeName;
    private String smallTypeName;
    private Integer jobObjectNum;
    private Set<String> jobObjectIds;
    private String id;
    private Set<String> roadIds;
}
