package com.valdanix.zhsw.xcgl.service.api.message;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.cloud.vfs.lite.base.dto.DataStoreDTO;
import com.valdanix.zhsw.xcgl.domain.message.MessageConfig;
import com.valdanix.zhsw.xcgl.dto.query.message.MessageConfigQueryDTO;
import com.valdanix.zhsw.xcgl.dto.request.message.MessageConfigSaveDTO;
import com.valdanix.zhsw.xcgl.dto.response.message.MessageConfigDTO;

import java.util.List;

/**
 * <p>
 * 消息提醒配置表 服务类
 * </p>
 */
public interface MessageConfigService extends IService<MessageConfig> {

    /**
     * MessageConfigQueryDTO
     * @param queryDTO MessageConfigQueryDTO
     * @return DataStoreDTO<MessageConfigDTO>
     */
    DataStoreDTO<MessageConfigDTO> getPage(MessageConfigQueryDTO queryDTO);

    /**
     * MessageConfigQueryDTO
     * @param queryDTO MessageConfigQueryDTO
     * @return List<MessageConfigDTO>
     */
    List<MessageConfigDTO> getList(MessageConfigQueryDTO queryDTO);

    /**
     * 根据id删除
     * @param ids List<String>
     * @return boolean
     */
    boolean deleteBatch(List<String> ids);
    /**
     * 保存
     * @param saveDTO
     * @return
     */
    boolean save(MessageConfigSaveDTO saveDTO);

    /**
     * 更改
     * @param saveDTO
     * @return
     */
    boolean update(MessageConfigSaveDTO saveDTO);
}
