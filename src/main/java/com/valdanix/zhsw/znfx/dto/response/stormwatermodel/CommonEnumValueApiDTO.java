package com.valdanix.zhsw.znfx.dto.response.stormwatermodel;

import java.io.Serializable;

import lombok.Data;

/**
 * 模型对象的枚举值
 */
@Data
public class CommonEnumValueApiDTO implements Serializable {
}
