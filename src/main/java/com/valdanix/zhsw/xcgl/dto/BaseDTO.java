/*
 * Serializable transfer base that carries only an id and a tenantId, with Lombok-generated
 * accessors, equals, hashCode and toString.
 */
package com.valdanix.zhsw.xcgl.dto;

import lombok.Data;

import java.io.Serializable;

/**
 * BaseDTO
 */
@Data
public class BaseDTO implements Serializable {

    private String id;
    private String tenantId;
}
