package com.valdanix.zhsw.znfx.dto.response.gisanalysis;

import java.io.Serializable;

import lombok.Data;

/**
 * 设施（排水户）的监测因子数据
 */
@Data
public class FactorDataDTO implements Serializable {
}
