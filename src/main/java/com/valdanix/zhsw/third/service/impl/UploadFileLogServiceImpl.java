package com.valdanix.zhsw.third.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valdanix.zhsw.third.domain.file.UploadFileLog;
import com.valdanix.zhsw.third.mapper.UploadFileLogMapper;
import com.valdanix.zhsw.third.service.UploadFileLogService;

import org.springframework.stereotype.Service;

/**
 * 上传日志ServiceImpl
 **/
@Service
public class UploadFileLogServiceImpl extends ServiceImpl<UploadFileLogMapper, UploadFileLog>
        implements UploadFileLogService {
}
