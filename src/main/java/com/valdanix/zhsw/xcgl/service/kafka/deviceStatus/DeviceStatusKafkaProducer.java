/*
 * Publishes lists of device update records as one message to the configured Kafka topic. init runs
 * once after injection, building and starting the producer from the bootstrap servers and client
 * id, so send depends on it having run. The outcome of each send is logged, either from the
 * delivery callback or from the catch block.
 */
package com.valdanix.zhsw.xcgl.service.kafka.deviceStatus;

import com.alibaba.fastjson.JSON;
import com.valdanix.util.kafka.IProducer;
import com.valdanix.util.kafka.msg.KafkaMsg;
import com.valdanix.util.kafka.producer.SimpleProcuder;
import com.valdanix.util.kafka.producer.SimpleProducerConfig;
import com.valdanix.zhsw.xcgl.service.kafka.DeviceStatusKafkaProperties;
import com.valdanix.zhsw.xcgl.dto.response.patrol.task.DeviceUpdateRecordDTO;

import java.util.List;

import javax.annotation.PostConstruct;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class DeviceStatusKafkaProducer {

    private static final Logger log = LoggerFactory.getLogger(DeviceStatusKafkaProducer.class);

    @Autowired
    private DeviceStatusKafkaProperties deviceStatusKafkaProperties;

    /**
     * kafka 的消息生产者
     */
    private IProducer producer;

    /**
     * Runs once after the properties are injected; an exception here aborts creation of this
     * component.
     */
    @PostConstruct
    public void init() throws Exception {
        SimpleProducerConfig config = new SimpleProducerConfig(deviceStatusKafkaProperties.getBootstrapServers(),
                deviceStatusKafkaProperties.getClientId());
        this.producer = new SimpleProcuder(config);
        producer.start();
    }

    /**
     * Errors are logged and never rethrown, so callers cannot tell whether delivery succeeded.
     */
    public void send(List<DeviceUpdateRecordDTO> dto) {
        String topic = deviceStatusKafkaProperties.getTopic();
        try {
            // The whole list is one message, and the callback reports its delivery result later.
            producer.send(KafkaMsg.buildMsg(topic, dto), (metadata, exception) -> {
                if (exception != null) {
                    log.error("设备状态数据推送失败, topic = {}, content = {}", topic, JSON.toJSONString(dto), exception);
                } else {
                    log.info("设备状态数据推送成功, topic = {}, content = {}", topic, JSON.toJSONString(dto));
                }
            });
        } catch (Exception e) {
            // Catches failures thrown while handing the message to the producer, separately from
            // delivery failures reported to the callback.
            log.error("设备状态数据推送失败, topic = {}, content = {}", topic, JSON.toJSONString(dto), e);
        }
    }
}
