// Stand-in for the case-server SDK VO of a case.
package com.valdanix.cloud.sdk.api.dto.zhxt;

import java.util.Date;

import lombok.Data;

@Data
public class CaseInfoVO {
    private String id;
    private Integer status;
    private String statusStr;
    private String address;
    private Date reportTime;
    private String largeClassName;
    private String subClassName;
}
