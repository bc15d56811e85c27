package com.valdanix.zhsw.chengfa.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valdanix.cloud.zhsw.chengfa.mapper.StructureManagementExtendMapper;
import com.valdanix.zhsw.chengfa.domain.StructureManagementExtend;
import com.valdanix.zhsw.chengfa.service.api.StructureManagementExtendService;

import lombok.extern.slf4j.Slf4j;

import org.springframework.stereotype.Service;

/**
 * <p>
 * 构筑物管理扩展表 服务实现类
 * </p>
 *
 */
@Slf4j
@Service
public class StructureManagementExtendServiceImpl extends ServiceImpl<StructureManagementExtendMapper, StructureManagementExtend> implements StructureManagementExtendService {

}
