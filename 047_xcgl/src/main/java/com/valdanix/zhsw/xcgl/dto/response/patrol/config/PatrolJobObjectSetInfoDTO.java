package com.valdanix.zhsw.xcgl.dto.response.patrol.config;

import com.valdanix.zhsw.xcgl.domain.patrol.config.PatrolJobObjectType;
import java.util.List;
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
    private List<PatrolJobObjectType> id;
    private Set<String> roadIds;
}
