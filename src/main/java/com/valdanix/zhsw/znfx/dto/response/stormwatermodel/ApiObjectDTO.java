package com.valdanix.zhsw.znfx.dto.response.stormwatermodel;

import java.io.Serializable;

import lombok.Data;

/**
 * 模型对象
 */
@Data
public class ApiObjectDTO implements Serializable {
}
