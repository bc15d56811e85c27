package com.valdanix.zhsw.xcgl.dto.request.patrol;

import lombok.Data;

import java.io.Serializable;

/**
 * SystemConfigXjTargetDTO
 */
@Data
public class SystemConfigXjTargetDTO implements Serializable {


}
