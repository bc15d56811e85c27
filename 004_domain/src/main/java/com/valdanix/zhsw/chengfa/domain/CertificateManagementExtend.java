package com.valdanix.zhsw.chengfa.domain;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.valdanix.cloud.vfs.lite.data.domain.AbstractBaseDeleteModel;

import javax.persistence.Column;
import javax.persistence.Entity;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@Entity(name = CertificateManagementExtend.TABLE_NAME)
@TableName(CertificateManagementExtend.TABLE_NAME)
@EqualsAndHashCode(callSuper = true)
public class CertificateManagementExtend extends AbstractBaseDeleteModel {

    /**
     * 表名
     */
    public static final String TABLE_NAME = "zhsw_certificate_management_extend";
//FIELDS
}
