package com.valdanix.cloud.zhsw.xcgl.mapper.patrol.cases;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.zhsw.xcgl.domain.patrol.cases.LawsFile;

/**
 * Mapper of LawsFile.
 */
public interface LawsFileMapper extends BaseMapper<LawsFile> {

}
