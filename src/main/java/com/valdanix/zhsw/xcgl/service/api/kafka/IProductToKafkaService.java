/*
 * Contract for publishing a batch of device update records as one device-status change message.
 */
package com.valdanix.zhsw.xcgl.service.api.kafka;

import com.valdanix.zhsw.xcgl.dto.response.patrol.task.DeviceUpdateRecordDTO;

import java.util.List;

public interface IProductToKafkaService {

    void sendDeviceChangeToKafka(List<DeviceUpdateRecordDTO> dto) throws Exception;
}
