package com.valdanix.cloud.zhsw.chengfa.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.zhsw.chengfa.domain.CertificateManagement;
import org.apache.ibatis.annotations.Mapper;

/**
 * Mapper of CertificateManagement: the generic CRUD of BaseMapper.
 */
@Mapper
public interface CertificateManagementMapper extends BaseMapper<CertificateManagement> {
}
