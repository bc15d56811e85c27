package com.valdanix.zhsw.znfx.dto.request.gisanalysis;

import java.io.Serializable;

import lombok.Data;

/**
 * 时长（小时）配置
 */
@Data
public class DurationHourDTO implements Serializable {
}
