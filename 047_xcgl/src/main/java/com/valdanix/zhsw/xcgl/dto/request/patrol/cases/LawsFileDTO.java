package com.valdanix.zhsw.xcgl.dto.request.patrol.cases;

import com.valdanix.zhsw.xcgl.domain.patrol.config.PatrolJobObjectType;
import java.util.List;
import lombok.Data;

import java.io.Serializable;

/**
 * LawsFileDTO
 */
@Data
public class LawsFileDTO implements Serializable {

    private String tenantId;
    private List<PatrolJobObjectType> id;
}
