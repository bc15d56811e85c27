/*
 * Wraps a list of trend points together with one untyped extra value that callers may fill with
 * any object.
 */
package com.valdanix.zhsw.znfx.vo;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;

import java.io.Serializable;
import java.util.List;

/**
 * 带有扩展字段的折线图
 */
@Data
public class TrendExtendVO implements Serializable {
    @Schema(description = "扩展字段")
    private Object extend;

    @Schema(description = "指标列表")
    private List<TrendVO> values;
}
