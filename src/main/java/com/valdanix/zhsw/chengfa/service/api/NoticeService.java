package com.valdanix.zhsw.chengfa.service.api;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.cloud.vfs.lite.base.dto.DataStoreDTO;
import com.valdanix.zhsw.chengfa.domain.Notice;
import com.valdanix.zhsw.chengfa.dto.query.NoticeQueryDTO;
import com.valdanix.zhsw.chengfa.dto.response.basic.NoticeDTO;

import java.util.Collection;
import java.util.List;

import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;

/**
 * <p>
 * 消息通知管理 服务类
 * </p>
 *
 */
public interface NoticeService extends IService<Notice> {

    /**
     * 分页查询
     *
     * @param queryDTO 查询条件
     * @param pageable 分页对象
     * @return DataStore<NoticeDTO>
     */
    DataStoreDTO<NoticeDTO> page(NoticeQueryDTO queryDTO, Pageable pageable);

    /**
     * 列表查询
     *
     * @param queryDTO 查询条件
     * @param sort     排序对象
     * @return 数据列表
     */
    List<NoticeDTO> list(NoticeQueryDTO queryDTO, Sort sort);

    /**
     * 新增
     *
     * @param noticeDTO 实体对象
     * @return 数据ID
     */
    String save(NoticeDTO noticeDTO);

    /**
     * 修改
     *
     * @param noticeDTO 实体对象
     */
    String update(NoticeDTO noticeDTO);

    /**
     * 删除
     *
     * @param ids 数据ID
     */
    void deleteById(Collection<String> ids);

    /**
     * 按照ID查询
     *
     * @param id 数据ID
     * @return 实体对象
     */
    NoticeDTO getById(String id);

    /**
     * 置顶
     *
     * @param id
     * @param top 1/0 置顶/取消置顶
     */
    void setTop(String id, Integer top);

    /**
     * 消息已读通知
     *
     * @param noticeId
     * @param userId
     */
    void setRead(String noticeId, String userId);
}
