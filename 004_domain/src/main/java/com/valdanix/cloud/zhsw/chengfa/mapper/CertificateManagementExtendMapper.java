package com.valdanix.cloud.zhsw.chengfa.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.zhsw.chengfa.domain.CertificateManagementExtend;
import org.apache.ibatis.annotations.Mapper;

/**
 * Mapper of CertificateManagementExtend: the generic CRUD of BaseMapper.
 */
@Mapper
public interface CertificateManagementExtendMapper extends BaseMapper<CertificateManagementExtend> {
}
