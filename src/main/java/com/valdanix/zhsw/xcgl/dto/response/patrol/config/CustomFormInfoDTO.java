/*
 * Pairs a form's JSON definition with its filled-in data JSON, both as raw text; createTime uses
 * java.util.Date, unlike the LocalDateTime fields nearby.
 */
package com.valdanix.zhsw.xcgl.dto.response.patrol.config;

import java.util.Date;
import lombok.Data;

import java.io.Serializable;

/**
 * CustomFormInfoDTO
 */
@Data
public class CustomFormInfoDTO implements Serializable {

    private String formId;
    private String id;
    private String formName;
    private String formJson;
    private String dataJson;
    private Date createTime;
}
