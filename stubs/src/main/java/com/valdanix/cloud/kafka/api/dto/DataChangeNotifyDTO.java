// Stand-in for the maker's Kafka data-change notification payload.
package com.valdanix.cloud.kafka.api.dto;

import lombok.Data;

@Data
public class DataChangeNotifyDTO {
    /** 来源，如CRUD */
    private String source;
    private String tenantId;
    /** 数据标识 */
    private String dataKey;
    /** 事件：C/U/D */
    private String event;
    /** 变更内容 */
    private Object content;
}
