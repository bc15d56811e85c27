/*
 * Publishes a list of device update records as a single message under the DEVICE_STATUS_CHANGE
 * key, using the producer bean that DeviceStatusProducerConfig builds and starts. The callback
 * only logs the outcome, so a delivery failure it reports never reaches the caller.
 */
package com.valdanix.zhsw.xcgl.service.impl.kafka;

import com.alibaba.fastjson.JSON;
import com.valdanix.util.kafka.IProducer;
import com.valdanix.util.kafka.msg.KafkaMsg;
import com.valdanix.zhsw.xcgl.dto.response.patrol.task.DeviceUpdateRecordDTO;
import com.valdanix.zhsw.xcgl.service.api.kafka.IProductToKafkaService;
import com.valdanix.zhsw.xcgl.service.kafka.DeviceStatusProducerConfig;

import java.util.List;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Service;

@Service
public class DeviceStatusProductToKafkaServiceImpl implements IProductToKafkaService {
    public static final Logger log = LoggerFactory.getLogger(DeviceStatusProductToKafkaServiceImpl.class);

    /**
     * The qualifier ties this field to the device-status producer bean rather than to any other
     * IProducer.
     */
    @Resource
    @Qualifier(DeviceStatusProducerConfig.PRODUCER_BEAN_NAME)
    private IProducer producer;

    @Override
    public void sendDeviceChangeToKafka(List<DeviceUpdateRecordDTO> dto) throws Exception {
        // The whole list goes in one message. The list is turned into JSON here only for the log
        // lines, once for whichever outcome occurs.
        producer.send(KafkaMsg.buildMsg("DEVICE_STATUS_CHANGE", dto), (recordMetadata, e) -> {
            if (e != null) {
                log.error("数据推送失败！ topic = {},content = {}", "DEVICE_STATUS_CHANGE", JSON.toJSONString(dto), e);
            } else {
                log.info("数据推送成功！ topic = {},content = {}", "DEVICE_STATUS_CHANGE", JSON.toJSONString(dto));
            }
        });
    }
}
