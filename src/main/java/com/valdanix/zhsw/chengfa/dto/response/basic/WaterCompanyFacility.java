package com.valdanix.zhsw.chengfa.dto.response.basic;

import java.util.List;
import com.valdanix.cloud.sdk.api.dto.zhswjcssv2.WaterCompanyVO;
import com.valdanix.cloud.sdk.api.dto.jcss.reborn.FacilityDTO;
import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;

/**
 * realCode defaults to the code of KanbanFactorEnum.IN_WATER.
 */
@Data
public class WaterCompanyFacility {
    private WaterCompanyVO waterCompany;

    private List<FacilityDTO> facilityList;
    /** the index code of treated water (in or out), as device life circle's WaterCompanyFacility gives it */
    private String realCode = "fk_in_water_process";

    private List<Object> deviceList;
}
