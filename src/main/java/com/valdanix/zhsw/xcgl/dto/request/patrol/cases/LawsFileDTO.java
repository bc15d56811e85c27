/*
 * Law-file payload: tenant, id, name and a files string.
 */
package com.valdanix.zhsw.xcgl.dto.request.patrol.cases;

import lombok.Data;

import java.io.Serializable;

/**
 * LawsFileDTO
 */
@Data
public class LawsFileDTO implements Serializable {

    private String tenantId;
    private String id;
    private String name;
    private String files;
}
