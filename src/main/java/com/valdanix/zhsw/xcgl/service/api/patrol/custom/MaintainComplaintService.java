package com.valdanix.zhsw.xcgl.service.api.patrol.custom;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.cloud.vfs.lite.base.dto.DataStoreDTO;
import com.valdanix.zhsw.xcgl.domain.patrol.custom.MaintainComplaint;
import com.valdanix.zhsw.xcgl.dto.custom.MaintainComplaintDTO;
import com.valdanix.zhsw.xcgl.dto.custom.MaintainComplaintDistributeDTO;
import com.valdanix.zhsw.xcgl.dto.custom.MaintainComplaintSearchDTO;

import java.util.List;
import java.util.Set;

import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;

/**
 * <p>
 *  维修班组投诉服务类
 * </p>
 */
public interface MaintainComplaintService extends IService<MaintainComplaint> {

    /**
     * 分页
     * @param pageable
     * @param searchDTO
     * @return
     */
    DataStoreDTO<MaintainComplaintDTO> page(Pageable pageable,MaintainComplaintSearchDTO searchDTO);

    /**
     * 列表
     * @param sort
     * @param searchDTO
     * @return
     */
    List<MaintainComplaintDTO> list(Sort sort,MaintainComplaintSearchDTO searchDTO);

    /**
     * 查看详情
     * @param id
     * @return
     */
    MaintainComplaintDTO get(String id);

    /**
     * 保存或更新
     * @param saveDTO
     */
    void saveOrUpdate(MaintainComplaintDTO saveDTO);

    /**
     * 删除
     * @param ids
     */
    void delete(Set<String> ids);

    /**
     * 分发
     * @param distributeDTO
     */
    void distribute(MaintainComplaintDistributeDTO distributeDTO);

    /**
     * 回填
     * @param id
     */
    void backFill(String id);
}
