/*
 * Provides generic MyBatis-Plus CRUD for health score item records, inheriting all data access
 * from ServiceImpl over LineHealthValueItemMapper and adding no methods of its own.
 */
package com.valdanix.zhsw.psfw.service.linehealth.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valdanix.zhsw.psfw.domain.linehealth.LineHealthValueItem;
import com.valdanix.zhsw.psfw.mapper.linehealth.LineHealthValueItemMapper;
import com.valdanix.zhsw.psfw.service.linehealth.LineHealthValueItemService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;
import org.springframework.validation.annotation.Validated;

/**
 * <p>
 * 管线健康度评分 服务实现类
 * </p>
 */
@Service
@Validated
public class LineHealthValueItemServiceImpl extends ServiceImpl<LineHealthValueItemMapper, LineHealthValueItem> implements LineHealthValueItemService {

    private static final Logger log = LoggerFactory.getLogger(LineHealthValueItemServiceImpl.class);

}
