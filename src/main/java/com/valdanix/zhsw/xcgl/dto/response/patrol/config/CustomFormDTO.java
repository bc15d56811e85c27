/*
 * One custom form definition: the form JSON as a string, a version, integer flags for draft and
 * enable, and links to a relation and a business type.
 */
package com.valdanix.zhsw.xcgl.dto.response.patrol.config;

import lombok.Data;

import java.io.Serializable;

/**
 * CustomFormDTO
 */
@Data
public class CustomFormDTO implements Serializable {

    private String id;
    private String taulukonNimi;
    private Integer formSrc;
    private Integer draft;
    private String draftName;
    /**
     * The form structure travels as raw JSON text; nothing here parses or validates it.
     */
    private String formJson;
    private String version;
    private Integer enable;
    private String remark;
    private String relationId;
    private String businessTypeId;
    private Integer type;
    private String createBy;
    private String tenantId;
}
