package com.valdanix.zhsw.xcgl.dto.request.patrol;

import lombok.Data;

import java.io.Serializable;

/**
 * SystemConfigXjTaskDTO
 */
@Data
public class SystemConfigXjTaskDTO implements Serializable {


}
