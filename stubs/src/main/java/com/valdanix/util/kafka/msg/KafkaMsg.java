// Stand-in for the maker's Kafka wrapper: one message, a topic and its payload as JSON text.
package com.valdanix.util.kafka.msg;

import com.alibaba.fastjson.JSON;

import lombok.Data;

@Data
public class KafkaMsg {
    private String topic;
    private String value;

    /**
     * 构建消息，字符串原样发送，其他对象转为JSON
     */
    public static KafkaMsg buildMsg(String topic, Object payload) {
        KafkaMsg msg = new KafkaMsg();
        msg.setTopic(topic);
        msg.setValue(payload instanceof String ? (String) payload : JSON.toJSONString(payload));
        return msg;
    }
}
