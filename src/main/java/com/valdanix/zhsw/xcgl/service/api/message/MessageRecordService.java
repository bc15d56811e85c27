package com.valdanix.zhsw.xcgl.service.api.message;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.cloud.vfs.lite.base.dto.DataStoreDTO;
import com.valdanix.zhsw.xcgl.domain.message.MessageRecord;
import com.valdanix.zhsw.xcgl.dto.query.message.MessageQueryDTO;
import com.valdanix.zhsw.xcgl.dto.request.message.MessageRecordSaveDTO;
import com.valdanix.zhsw.xcgl.dto.response.message.MessageRecordDTO;

import java.util.List;

/**
 * <p>
 * 消息提醒记录信息表 服务类
 * </p>
 */
public interface MessageRecordService extends IService<MessageRecord> {

    /**
     * MessageQueryDTO
     * @param queryDTO MessageQueryDTO
     * @return DataStoreDTO<MessageRecordDTO>
     */
    DataStoreDTO<MessageRecordDTO> getPage(MessageQueryDTO queryDTO);

    /**
     * MessageQueryDTO
     * @param queryDTO MessageQueryDTO
     * @return List<MessageRecordDTO>
     */
    List<MessageRecordDTO> getList(MessageQueryDTO queryDTO);

    /**
     * 删除
     * @param ids  List<String>
     * @return boolean
     */
    boolean deleteBatch(List<String> ids);

    /**
     * 保存消息
     * @param saveDTO MessageRecordSaveDTO
     * @return boolean
     */
    boolean saveMessageRecord(MessageRecordSaveDTO saveDTO);

    /**
     * 处理异常消息
     * @param message String
     */
    void dealWarnMessage(String message);

}
