// Stand-in for the jcss client library: base of the facility DTOs (id, tenant, division).
package com.valdanix.cloud.zhsw.jcss.dto;

import lombok.Data;

import java.io.Serializable;

@Data
public class BaseDTO implements Serializable {
    private String id;
    private String tenantId;
    private String divisionId;
}
