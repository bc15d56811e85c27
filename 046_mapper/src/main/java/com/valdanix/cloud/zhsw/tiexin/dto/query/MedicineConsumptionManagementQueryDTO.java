package com.valdanix.cloud.zhsw.tiexin.dto.query;

import com.valdanix.zhsw.chengfa.dto.query.BaseQuery;
import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class MedicineConsumptionManagementQueryDTO extends BaseQuery {
//FIELDS
}
