/*
 * Persistent system-configuration entity that keeps the patrol and maintenance settings as raw
 * JSON text next to three numeric location-tracking parameters. The JSON columns are plain strings
 * here, so nothing in this class checks their structure, and each mapped field gets Lombok
 * accessors.
 */
package com.valdanix.zhsw.xcgl.domain.patrol.config;

import com.baomidou.mybatisplus.annotation.TableName;
import com.valdanix.cloud.vfs.lite.data.domain.AbstractBaseDeleteModel;

import javax.persistence.Column;
import javax.persistence.Entity;

import lombok.Data;
import lombok.EqualsAndHashCode;
import org.hibernate.annotations.Table;

@EqualsAndHashCode(callSuper = true)
@Data
@Entity(name = SystemConfig.TABLE_NAME)
@Table(appliesTo = SystemConfig.TABLE_NAME, comment = "系统配置")
@TableName(SystemConfig.TABLE_NAME)
public class SystemConfig extends AbstractBaseDeleteModel {
    public static final String TABLE_NAME = "zhsw_patrol_system_config";
    /**
     * Every JSON column is declared longtext, so large configuration documents fit without a width
     * set in the column definition.
     */
    @Column(columnDefinition = "longtext comment '巡检目标配置JSON'")
    private String xjTargetJson;
    @Column(columnDefinition = "longtext comment '巡检任务配置JSON'")
    private String xjTaskJson;
    @Column(columnDefinition = "longtext comment '养护目标配置JSON'")
    private String yhTargetJson;
    @Column(columnDefinition = "longtext comment '养护任务配置JSON'")
    private String yhTaskJson;
    @Column(columnDefinition = "longtext comment '巡检人员配置JSON'")
    private String xjPeopleJson;
    @Column(columnDefinition = "longtext comment '养护人员配置JSON'")
    private String yhPeopleJson;
    @Column(columnDefinition = "longtext comment '全局配置JSON'")
    private String globalJson;

    /**
     * The three numbers use different units: minutes for the interval, metres for the distance and
     * seconds for the upload rate, as the column definitions state.
     */
    @Column(columnDefinition = "int comment '点位最大时间间隔(min)'")
    private Integer maxInterval;
    @Column(columnDefinition = "double comment '点位最小距离(m)'")
    private Double minDistance;
    @Column(columnDefinition = "int comment '点位上传频率(s)'")
    private Integer rate;

}
