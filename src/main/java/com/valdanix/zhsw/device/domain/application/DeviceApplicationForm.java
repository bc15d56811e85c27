package com.valdanix.zhsw.device.domain.application;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.baomidou.mybatisplus.extension.handlers.JacksonTypeHandler;
import com.valdanix.zhsw.device.domain.AbstractBaseModel;
import com.valdanix.zhsw.device.dto.request.application.StringValueItemDTO;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import java.util.List;

/**
 * 设备申请单关联中间表
 */
@TableName(value = "zhsw_device_application_form", autoResultMap = true)
@Getter
@Setter
@ToString
@EqualsAndHashCode(callSuper = true)
public class DeviceApplicationForm extends AbstractBaseModel {

    /**
     * 设备id
     */
    @TableField(value = "device_id")
    private String deviceId;

    /**
     * 申请单id
     */
    @TableField(value = "application_form_id")
    private String applicationFormId;

    /**
     * 状态
     */
    @TableField(value = "status")
    private Integer status;

    /**
     * 拓展字段
     */
    @TableField(typeHandler = JacksonTypeHandler.class)
    private List<StringValueItemDTO> extend;
}
