package com.valdanix.zhsw.znfx.dto.response.gisanalysis;

import java.io.Serializable;

import lombok.Data;

/**
 * 管线统计数据
 */
@Data
public class CommonLineDataDTO implements Serializable {
}
