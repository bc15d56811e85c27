/*
 * Serves facility lookups for a tenant from two remote services. One method groups device
 * facilities by sub-type into named groups of id, code and name. The other queries a fixed list of
 * facility type codes and keeps those whose data carries one of the requested area ids. That
 * lookup runs one task per type code on a shared thread pool, then waits on each future in
 * submission order and concatenates the results. Any task failure or interruption is rethrown
 * unchecked and fails the whole call.
 */
package com.valdanix.zhsw.psfw.service.impl.jcss;

import com.google.common.collect.Lists;
import com.valdanix.cloud.sdk.api.dto.device.facility.DeviceFacilityEntityQueryDTO;
import com.valdanix.cloud.sdk.api.dto.device.facility.DeviceFacilityEntityVO;
import com.valdanix.cloud.sdk.api.dto.jcss.reborn.FacilityDTO;
import com.valdanix.cloud.sdk.api.dto.jcss.reborn.FacilitySearchDTO;
import com.valdanix.cloud.sdk.api.dto.jcss.reborn.FacilitySimpleDTO;
import com.valdanix.cloud.sdk.api.service.IDeviceFacilityService;
import com.valdanix.cloud.sdk.api.service.IJcssService;
import com.valdanix.zhsw.psfw.dto.query.jcss.JcssDataQueryDTO;
import com.valdanix.zhsw.psfw.dto.response.jcss.FacilityTypeGroupDTO;
import com.valdanix.zhsw.psfw.service.api.jcss.IJcssDataService;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class JcssDataServiceImpl implements IJcssDataService {

    @Autowired
    private IJcssService jcssService;

    @Autowired
    private IDeviceFacilityService deviceFacilityService;

    /**
     * Shared by every call on this bean. The queue is unbounded, so ThreadPoolExecutor never
     * starts threads beyond its 10 core threads. Tasks past that wait in the queue.
     */
    private ExecutorService workers = new ThreadPoolExecutor(
            10,
            20,
            60,
            TimeUnit.SECONDS,
            new LinkedBlockingQueue<>()
    );

    @Override
    public List<FacilityTypeGroupDTO> listFacilityTypeGroupDTOList(JcssDataQueryDTO queryDTO) {

        // The code-or-name text is passed through as codeName. Matching is left to the device
        // facility service.
        DeviceFacilityEntityQueryDTO deviceFacilityEntityQueryDTO = new DeviceFacilityEntityQueryDTO();
        deviceFacilityEntityQueryDTO.setCodeName(queryDTO.getCodeOrNameLike());
        List<DeviceFacilityEntityVO> facilityEntityVOS = deviceFacilityService.getDeviceFacilityList(queryDTO.getTenantId(), deviceFacilityEntityQueryDTO);

        // 获取设施小类 并分组
        Map<String, List<DeviceFacilityEntityVO>> facilityEntityMap =
                facilityEntityVOS.stream().collect(Collectors.groupingBy(DeviceFacilityEntityVO::getSubType));
        List<FacilityTypeGroupDTO> result = Lists.newArrayList();

        // groupingBy returns a HashMap, so group order is not tied to the source order. A facility
        // with a null sub-type makes groupingBy throw NullPointerException.
        for (String subType : facilityEntityMap.keySet()) {
            List<FacilitySimpleDTO> facilityDTOS = new ArrayList<>();
            List<DeviceFacilityEntityVO> facilityEntityVOList = facilityEntityMap.get(subType);
            FacilityTypeGroupDTO resultDto = new FacilityTypeGroupDTO();
            resultDto.setTypeCode(subType);
            // Every group from groupingBy has at least one element, so get(0) cannot fail. The
            // group name comes from the first facility, so differing names under one sub-type code
            // show only the first.
            resultDto.setTypeName(facilityEntityVOList.get(0).getSubTypeName());
            for (DeviceFacilityEntityVO deviceFacilityEntityVO : facilityEntityVOList) {
                FacilitySimpleDTO facilitySimpleDTO = new FacilitySimpleDTO();
                facilitySimpleDTO.setName(deviceFacilityEntityVO.getName());
                facilitySimpleDTO.setCode(deviceFacilityEntityVO.getCode());
                facilitySimpleDTO.setId(deviceFacilityEntityVO.getId());
                facilityDTOS.add(facilitySimpleDTO);
            }
            resultDto.setFacilityDTOS(facilityDTOS);
            result.add(resultDto);
        }

        return result;
    }

    @Override
    public List<FacilityDTO> listFacilityByArea(JcssDataQueryDTO queryDTO) {

        // Each code becomes one submitted task and one remote call. Results come back in this
        // order.
        List<String> facilityTypeList = Lists.newArrayList(
                "pump_station",
                "waterlogged_point",
                "sewerage_user",
                "jcd",
                "pqf",
                "fmj"
        );

        List<Future<Collection<FacilityDTO>>> futures = Lists.newArrayList();

        for (String type : facilityTypeList) {
            // Each task builds its own search object and only reads queryDTO, so tasks share no
            // mutable state.
            Future<Collection<FacilityDTO>> future = workers.submit(() -> {
                FacilitySearchDTO search = new FacilitySearchDTO();
                search.setTypeCode(type);

                // Only the type code is set on the search, so narrowing to the requested areas
                // happens in memory below.
                Collection<FacilityDTO> list = jcssService.getList(queryDTO.getTenantId(), search);
                list = list.stream().filter(facility ->
                {
                    // A facility without an areaId entry is dropped. The id is compared as a
                    // string, so a numeric 12 in the data matches "12" in getAreaIds. A null data
                    // map makes the task fail.
                    Object areaIdObj = facility.getDataJson().get("areaId");

                    if (areaIdObj == null) {
                        return false;
                    }

                    return queryDTO.getAreaIds().contains(areaIdObj.toString());
                }).collect(Collectors.toList());

                return list;
            });

            futures.add(future);
        }

        List<FacilityDTO> result = Lists.newArrayList();


        // get blocks until that task finishes, so the result is concatenated type by type in list
        // order.
        for (Future<Collection<FacilityDTO>> future : futures) {
                try {
                    Collection<FacilityDTO> facilityDTOS = future.get();
                    result.addAll(facilityDTOS);
                } catch (InterruptedException e) {
                    throw new RuntimeException(e);
                } catch (ExecutionException e) {
                    throw new RuntimeException(e);
                }
        }

        return result;
    }
}
