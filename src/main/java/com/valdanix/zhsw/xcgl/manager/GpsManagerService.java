/*
 * Resolves car ids to car codes through the GPS service, either for a single car or as an
 * id-to-code map for a set. Neither method validates its ids before calling the service.
 */
package com.valdanix.zhsw.xcgl.manager;

import com.google.common.collect.Maps;
import com.google.common.collect.Sets;
import com.valdanix.cloud.sdk.api.dto.gps.gps.CarDynamicListDTO;
import com.valdanix.cloud.sdk.api.service.IGpsRebornService;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

@Service
public class GpsManagerService {

    @Resource
    private IGpsRebornService gpsRebornService;

    public String getCarCodeByCarId(String tenantId, String carId) {
        List<CarDynamicListDTO> carDynamicList = gpsRebornService.getCarDynamicList(tenantId, Sets.newHashSet(carId), null);
        if (CollectionUtils.isEmpty(carDynamicList)) {
            return null;
        }
        // If several entries come back, only the first one's code is used.
        return carDynamicList.get(0).getCarCode();
    }

    public Map<String, String> carIdNameMap(String tenantId, Set<String> carIds) {
        List<CarDynamicListDTO> carList = gpsRebornService.getCarDynamicList(tenantId, carIds, null);
        if (CollectionUtils.isEmpty(carList)) {
            // Returns a new mutable empty map rather than null.
            return Maps.newHashMap();
        }
        // Collectors.toMap throws IllegalStateException if two entries share an id. It throws
        // NullPointerException if any car code is null.
        return carList.stream().collect(Collectors.toMap(CarDynamicListDTO::getId, CarDynamicListDTO::getCarCode));
    }
}
