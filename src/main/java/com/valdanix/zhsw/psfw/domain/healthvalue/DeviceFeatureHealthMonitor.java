/*
 * An entity that maps one table through both MyBatis-Plus and JPA annotations. Each row records
 * one abnormal-health episode for a device at a facility: the abnormal and baseline values, the
 * factor, the unhealthy type, the time span, the facility classification, the end and report
 * flags, the flow direction and a geometry location.
 */
package com.valdanix.zhsw.psfw.domain.healthvalue;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.valdanix.cloud.vfs.lite.data.domain.AbstractBaseDeleteModel;
import com.valdanix.cloud.vfs.lite.data.handler.GeometryTypeHandler;

import java.time.LocalDateTime;

import javax.persistence.Column;
import javax.persistence.Entity;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.locationtech.jts.geom.Geometry;

/**
 * With callSuper set to true, the equals and hashCode methods generated by Lombok also compare the
 * fields inherited from AbstractBaseDeleteModel, so two rows with identical columns here but
 * different base fields are not equal.
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName(DeviceFeatureHealthMonitor.TABLE_NAME)
@Entity(name = DeviceFeatureHealthMonitor.TABLE_NAME)
public class DeviceFeatureHealthMonitor extends AbstractBaseDeleteModel {

	public final static String TABLE_NAME = "zhsw_device_feature_health_monitor";
	@TableField("facility_id")
	@Column(columnDefinition = "varchar(50) comment '设施id'")
    private String facilityId;
	
	@TableField("relation_facility_id")
	@Column(columnDefinition = "varchar(50) comment '关联设施id'")
    private String relationFacilityId;

	@TableField("facility_code")
	@Column(columnDefinition = "varchar(50) comment '设施code'")
    private String facilityCode;

	@TableField("device_id")
	@Column(columnDefinition = "varchar(50) comment '设备id'")
    private String deviceId;

	/**
	 * 设备异常当前值
	 */
	@TableField("alarm_value")
	@Column(columnDefinition = "varchar(50) comment '设备异常当前值'")
    private String alarmValue;

	/**
	 * 设备30天健康平均值
	 */
	@TableField("normal_value")
	@Column(columnDefinition = "varchar(50) comment '设备30天健康平均值'")
    private String normalValue;

	/**
	 * 因子编码
	 */
	@TableField("factor")
	@Column(columnDefinition = "varchar(50) comment '因子编码'")
    private String factor;

	/**
	 * 不健康类型
	 */
	@TableField("type")
	@Column(columnDefinition = "int comment '不健康类型 1管道堵塞风险 2入流入渗风险 3流量异常溯源 4水位异常溯源 5污染扩散区 6污染追踪区 7污染源区域'")
    private Integer type;

	/**
	 * 发生时间
	 */
	@TableField("start_time")
	@Column(columnDefinition = "datetime comment '发生时间'")
    private LocalDateTime startTime;

	/**
	 * 结束时间
	 */
	@TableField("end_time")
	@Column(columnDefinition = "datetime comment '结束时间'")
    private LocalDateTime endTime;

	/**
	 * 设施类型
	 */
	@TableField("facility_type_code")
	@Column(columnDefinition = "varchar(50) comment '基础设施编码'")
    private String facilityTypeCode;

	/**
	 * 设施大类code
	 */
	@TableField("big_facility_type_code")
	@Column(columnDefinition = "varchar(50) comment '分类大类'")
    private String bigFacilityTypeCode;

	/**
	 * 是否结束
	 */
	@TableField("is_end")
	@Column(columnDefinition = "tinyint comment '是否结束 1未结束 2已结束'")
    private Integer isEnd;

	/**
	 * 是否上报事件
	 */
	@TableField("is_event")
	@Column(columnDefinition = "tinyint comment '是否上报事件 1未上报 2已上报'")
	private Integer isEvent;

	/**
	 * 管线流向
	 */
	@TableField("flow_direction")
	@Column(columnDefinition = "tinyint comment '管线流向'")
	private Integer flowDirection;

	/**
	 * GeometryTypeHandler converts the JTS Geometry to and from the database geometry column for
	 * MyBatis-Plus, which has no built-in mapping for that type.
	 */
	@TableField(value = "location",typeHandler = GeometryTypeHandler.class)
	@Column(columnDefinition = "geometry comment '地理位置'")
	private Geometry location;

    /**
     *  监测项编码
     */
	@TableField(value = "monitor_item_code")
	@Column(columnDefinition = "varchar(50) comment '监测项目编码'")
	private String monitorItemCode;
}
