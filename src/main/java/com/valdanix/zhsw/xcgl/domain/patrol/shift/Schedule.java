/*
 * Maps one schedule row (a day with its shift, team, patrol user ids and business type) to one
 * table for both MyBatis-Plus and JPA, and adds a derived day-plus-shift key that is never stored.
 */
package com.valdanix.zhsw.xcgl.domain.patrol.shift;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.valdanix.cloud.vfs.lite.data.domain.AbstractBaseDeleteModel;

import java.time.LocalDate;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Transient;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

/**
 * TABLE_NAME feeds the MyBatis-Plus table, the JPA entity name and the Hibernate table comment, so
 * all three point at one table.
 */
@TableName(Schedule.TABLE_NAME)
@Entity(name = Schedule.TABLE_NAME)
@ToString
@EqualsAndHashCode(callSuper = true)
@org.hibernate.annotations.Table(appliesTo = Schedule.TABLE_NAME, comment = "排班")
@Data
public class Schedule extends AbstractBaseDeleteModel{
    
    private static final long serialVersionUID = 1L;

    public static final String TABLE_NAME = "zhsw_patrol_workforce_schedule";

    @Column(columnDefinition = "varchar(50) comment '班次id'")
    private String shiftId;

    @Column(columnDefinition = "varchar(50) comment '班组id'")
    private String teamId;

    @Column(columnDefinition = "varchar(500) comment '巡查人员id'")
    private String userIdList;

    @Column(columnDefinition = "datetime comment '时间'")
    private LocalDate time;

    @Column(columnDefinition = "varchar(50) comment '业务类型id'")
    private String businessTypeId;
    
    /**
     * Both mappers skip this field, and getGroupChat never reads it, so a value passed to the
     * Lombok setter is lost.
     */
    @TableField(exist = false)
    @Transient
    private String groupChat;
    
    /**
     * Derived key of day plus shift id, e.g. 2024-05-01 with shift "s1" gives "2024-05-01s1".
     * Returns null when time is null.
     */
    public String getGroupChat(){
        return time == null ? null : time.toString()+shiftId;
    }
}
