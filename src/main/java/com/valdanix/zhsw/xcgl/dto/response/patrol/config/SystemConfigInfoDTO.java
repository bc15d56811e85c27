package com.valdanix.zhsw.xcgl.dto.response.patrol.config;

import com.valdanix.zhsw.xcgl.dto.request.patrol.config.SystemConfigSaveUpdateDTO;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * The loaded system config of one tenant: every setting of SystemConfigSaveUpdateDTO, the
 * maintenance-plan generate dates among them.
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class SystemConfigInfoDTO extends SystemConfigSaveUpdateDTO {
}
