// Stand-in for the GPS server SDK service interface (latest positions of cars).
package com.valdanix.cloud.sdk.api.service;

import com.valdanix.cloud.sdk.api.dto.gps.gps.CarDynamicListDTO;

import java.util.List;
import java.util.Set;

public interface IGpsRebornService {

    /** the latest position of each car (all cars of the tenant when carIds is empty), optionally of one car type */
    List<CarDynamicListDTO> getCarDynamicList(String tenantId, Set<String> carIds, String carTypeCode);
}
