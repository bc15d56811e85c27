/*
 * Pairs a string id with the integer count tallied for it.
 */
package com.valdanix.zhsw.psfw.dto.response.cctv;

import lombok.Data;

/**
 * id及其数量
 */
@Data
public class IdCountDTO {

    private String id;
    private Integer count;
}
