package com.valdanix.zhsw.xcgl.dto.request.patrol;

import lombok.Data;

import java.io.Serializable;

/**
 * SystemConfigYhTargetDTO
 */
@Data
public class SystemConfigYhTargetDTO implements Serializable {


}
