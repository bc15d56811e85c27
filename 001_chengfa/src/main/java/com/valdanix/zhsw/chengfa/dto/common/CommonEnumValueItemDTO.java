package com.valdanix.zhsw.chengfa.dto.common;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;

@Data
public class CommonEnumValueItemDTO {
//FIELDS
}
