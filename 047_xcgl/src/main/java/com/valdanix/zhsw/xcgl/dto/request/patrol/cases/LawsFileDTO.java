package com.valdanix.zhsw.xcgl.dto.request.patrol.cases;

import java.io.Serializable;
import lombok.Data;

import java.io.Serializable;

/**
 * LawsFileDTO
 */
@Data
public class LawsFileDTO implements Serializable {

    private String tenantId;
    private Serializable id;
}
