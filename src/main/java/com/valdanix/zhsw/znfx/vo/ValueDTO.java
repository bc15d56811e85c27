package com.valdanix.zhsw.znfx.vo;

import java.io.Serializable;

import lombok.Data;

/**
 * 趋势上的一个值
 */
@Data
public class ValueDTO implements Serializable {
}
