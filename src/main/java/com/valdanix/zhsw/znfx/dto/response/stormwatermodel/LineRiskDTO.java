package com.valdanix.zhsw.znfx.dto.response.stormwatermodel;

import java.io.Serializable;

import lombok.Data;

/**
 * 管线风险
 */
@Data
public class LineRiskDTO implements Serializable {
}
