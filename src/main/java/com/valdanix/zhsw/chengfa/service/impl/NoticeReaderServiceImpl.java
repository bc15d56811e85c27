package com.valdanix.zhsw.chengfa.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valdanix.cloud.zhsw.chengfa.mapper.NoticeReaderMapper;
import com.valdanix.zhsw.chengfa.domain.NoticeReader;
import com.valdanix.zhsw.chengfa.service.api.NoticeReaderService;

import org.springframework.stereotype.Service;

/**
 *  提报阅读记录表
 */
@Service
public class NoticeReaderServiceImpl extends ServiceImpl<NoticeReaderMapper, NoticeReader> implements NoticeReaderService {
}
