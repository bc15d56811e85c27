package com.valdanix.zhsw.chengfa.dto.response.report;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;

@Data
public class AnnualKeyTaskDTO {
//FIELDS
}
