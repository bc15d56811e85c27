package com.valdanix.zhsw.psfw.dto.weather.sds;

import lombok.Data;

/**
 * The SDS server's answer envelope: rc 0 on success, the payload in ret.
 */
@Data
public class ResultDTO {

    private Integer rc;

    private String msg;

    /**
     * Untyped Object, so the caller must convert the payload to the type it expects.
     */
    private Object ret;
}
