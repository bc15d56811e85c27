/*
 * Line geometry that also carries an active flag, typed as IActiveStatus.
 */
package com.valdanix.zhsw.znfx.dto.response.gisanalysis;

import com.valdanix.tool.wpsa.analyse.IActiveStatus;
import lombok.Data;

@Data
public class ActiveLineGeoDto extends LineGeoDto implements IActiveStatus {

    private boolean isActive;
}
