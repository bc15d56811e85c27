package com.valdanix.zhsw.xcgl.dto.response.patrol.config;

import com.valdanix.zhsw.xcgl.domain.patrol.config.PatrolJobObjectType;
import java.util.List;
import lombok.Data;

import java.io.Serializable;

/**
 * CustomFormDTO
 */
@Data
public class CustomFormDTO implements Serializable {

    private List<PatrolJobObjectType> id;
    private String taulukonNimi;
    private Integer formSrc;
    private Object draft;
    private String draftName;
    private String formJson;
}
