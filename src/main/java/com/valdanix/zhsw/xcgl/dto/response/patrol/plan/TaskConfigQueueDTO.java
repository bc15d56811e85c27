/*
 * Holds an id with its next trigger time as a serializable value; Lombok supplies an empty and an
 * all-fields constructor.
 */
package com.valdanix.zhsw.xcgl.dto.response.patrol.plan;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.io.Serializable;
import java.time.LocalDateTime;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class TaskConfigQueueDTO implements Serializable {
    private String id;
    private LocalDateTime nextTriggerTime;
}
