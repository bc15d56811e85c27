package com.valdanix.zhsw.znfx.dto.response.gisanalysis;

import java.io.Serializable;

import lombok.Data;

/**
 * 溯源到的问题管线
 */
@Data
public class ProblemTraceDTO implements Serializable {
}
