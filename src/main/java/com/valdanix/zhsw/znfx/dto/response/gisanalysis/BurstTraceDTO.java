/*
 * Serializable holder for three string code sets gathered during burst tracing; sets drop
 * duplicate codes.
 */
package com.valdanix.zhsw.znfx.dto.response.gisanalysis;

import lombok.Data;

import java.io.Serializable;
import java.util.Set;

/**
 * 爆管溯源 辅助工具类
 */
@Data
public class BurstTraceDTO implements Serializable {

    public BurstTraceDTO() {
    }

    private Set<String> lineCodes;

    private Set<String> pointCodes;

    private Set<String> downPointCodes;
}
