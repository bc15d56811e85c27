package com.valdanix.zhsw.xcgl.dto.request.patrol;

import lombok.Data;

import java.io.Serializable;

/**
 * SystemConfigYhTaskDTO
 */
@Data
public class SystemConfigYhTaskDTO implements Serializable {


}
