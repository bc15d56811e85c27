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
    private Object draft;
    private String draftName;
    private String formJson;
}
