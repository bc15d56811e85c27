package com.valdanix.zhsw.xcgl.dto.response.patrol.config;

import com.valdanix.zhsw.xcgl.domain.patrol.config.PatrolJobObjectType;
import java.util.Date;
import java.util.List;
import lombok.Data;

import java.io.Serializable;

/**
 * CustomFormInfoDTO
 */
@Data
public class CustomFormInfoDTO implements Serializable {

    private List<PatrolJobObjectType> formId;
    private List<PatrolJobObjectType> id;
    private String formName;
    private String formJson;
    private String dataJson;
    private Date createTime;
}
