package com.valdanix.zhsw.third.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.zhsw.third.domain.file.UploadFileLog;

import org.apache.ibatis.annotations.Mapper;

/**
 * 文件上传记录Mapper
 */
@Mapper
public interface UploadFileLogMapper extends BaseMapper<UploadFileLog> {
}
