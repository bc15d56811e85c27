/*
 * Serializable Lombok data holder pairing a job class string with a class name string.
 */
package com.valdanix.zhsw.xcgl.dto.response.patrol.task;

import lombok.Data;

import java.io.Serializable;

/**
 * ScanCodeDTO
 */
@Data
public class ScanCodeDTO implements Serializable {

    private String jobClass;
    private String className;
}
