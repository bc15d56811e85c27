/*
 * An id paired with its version string; equality treats the version as text, not as a number.
 */
package com.valdanix.zhsw.xcgl.dto.response.patrol.config;

import lombok.Data;

import java.io.Serializable;

/**
 * IdVersionDTO
 */
@Data
public class IdVersionDTO implements Serializable {

    private String id;
    private String version;
}
