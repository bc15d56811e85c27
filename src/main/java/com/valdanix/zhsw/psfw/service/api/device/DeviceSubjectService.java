/*
 * Declares device queries that all take one DeviceSubjectQueryDTO: an overview, a device-facility
 * list, three grouped statistics, two paged lookups and alarm counts per district.
 */
package com.valdanix.zhsw.psfw.service.api.device;

import com.valdanix.cloud.sdk.api.dto.jcss.reborn.FacilityDTO;
import com.valdanix.cloud.vfs.data.dto.DataStore;
import com.valdanix.cloud.vfs.lite.base.dto.DataStoreDTO;
import com.valdanix.zhsw.psfw.dto.query.device.DeviceSubjectQueryDTO;
import com.valdanix.zhsw.psfw.dto.response.device.DeviceClassificationStatisticDTO;
import com.valdanix.zhsw.psfw.dto.response.device.DeviceFacilityDTO;
import com.valdanix.zhsw.psfw.dto.response.device.DeviceStatisticOverviewDTO;

import java.util.List;
import java.util.Map;

public interface DeviceSubjectService {

    /**
     * 统计概览
     *
     * @param queryDTO
     * @return
     */
    DeviceStatisticOverviewDTO statisticOverview(DeviceSubjectQueryDTO queryDTO);

    /**
     * Returns the whole list unpaged; pageDeviceFacilityGd returns the same element type wrapped
     * in a DataStoreDTO page.
     */
    List<DeviceFacilityDTO> listDeviceFacility(DeviceSubjectQueryDTO queryDTO);

    /**
     * The three grouping methods share the DeviceClassificationStatisticDTO result type and differ
     * only in the dimension they group by.
     */
    List<DeviceClassificationStatisticDTO> deviceTypeGroupStatistic(DeviceSubjectQueryDTO queryDTO);

    List<DeviceClassificationStatisticDTO> deviceAreaGroupStatistic(DeviceSubjectQueryDTO queryDTO);

    List<DeviceClassificationStatisticDTO> deviceFacilityTypeGroupStatistic(DeviceSubjectQueryDTO queryDTO);

    DataStoreDTO<DeviceFacilityDTO> pageDeviceFacilityGd(DeviceSubjectQueryDTO queryDTO);

    /**
     * Pages the SDK FacilityDTO and wraps it in DataStore, not the DataStoreDTO wrapper that
     * pageDeviceFacilityGd uses.
     */
    DataStore<FacilityDTO> pageFacility(DeviceSubjectQueryDTO queryDTO);

    /**
     * 根据行政区划统计告警
     *
     * @return
     */
    Map<String, Integer> getAlarmNumByDistrict(DeviceSubjectQueryDTO queryDTO);
}
