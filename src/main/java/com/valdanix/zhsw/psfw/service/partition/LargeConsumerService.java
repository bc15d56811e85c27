package com.valdanix.zhsw.psfw.service.partition;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.cloud.vfs.lite.base.dto.DataStoreDTO;
import com.valdanix.zhsw.psfw.domain.partition.LargeConsumer;
import com.valdanix.zhsw.psfw.dto.partition.LargeConsumerDto;
import com.valdanix.zhsw.psfw.dto.partition.LargeConsumerQueryDto;
import com.valdanix.zhsw.psfw.dto.partition.LargeConsumerVo;

import java.util.List;

import org.springframework.data.domain.Pageable;

/**
 * @Description 大用户 服务
 */
public interface LargeConsumerService extends IService<LargeConsumer> {


    /**
     * @Description 查询大用户分页数据列表
     * @param pageable
     * @param queryDto
     */
    DataStoreDTO<LargeConsumerVo> getAllPage(Pageable pageable, LargeConsumerQueryDto queryDto);

    /**
     * @Description 查询大用户列表
     * @param queryDto
     */
    List<LargeConsumerVo> list(LargeConsumerQueryDto queryDto);

    /**
     * @Description 新增或修改大用户
     * @param dtoList
     * @param tenantId
     * @param districtId
     */
    void saveList(List<LargeConsumerDto> dtoList, String tenantId, String districtId);

    /**
     * 大用户 自动匹配研究区域
     * @param queryDto
     * @return
     */
    List<LargeConsumerDto> autoMatch(LargeConsumerQueryDto queryDto);
}
