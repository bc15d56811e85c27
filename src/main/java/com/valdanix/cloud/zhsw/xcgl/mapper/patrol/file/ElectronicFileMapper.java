package com.valdanix.cloud.zhsw.xcgl.mapper.patrol.file;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.zhsw.xcgl.domain.patrol.file.ElectronicFile;

/**
 * Mapper of ElectronicFile.
 */
public interface ElectronicFileMapper extends BaseMapper<ElectronicFile> {

}
