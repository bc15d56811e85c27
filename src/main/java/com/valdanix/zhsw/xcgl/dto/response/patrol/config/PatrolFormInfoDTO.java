/*
 * A form id with its display name.
 */
package com.valdanix.zhsw.xcgl.dto.response.patrol.config;

import lombok.Data;

import java.io.Serializable;

/**
 * PatrolFormInfoDTO
 */
@Data
public class PatrolFormInfoDTO implements Serializable {

    private String formId;
    private String formName;
}
