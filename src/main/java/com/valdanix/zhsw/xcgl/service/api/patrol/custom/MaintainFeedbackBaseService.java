package com.valdanix.zhsw.xcgl.service.api.patrol.custom;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.cloud.vfs.lite.base.dto.DataStoreDTO;
import com.valdanix.zhsw.xcgl.domain.patrol.custom.feedBack.MaintainFeedback;
import com.valdanix.zhsw.xcgl.dto.common.BaseChartDTO;
import com.valdanix.zhsw.xcgl.dto.common.CountDTO;
import com.valdanix.zhsw.xcgl.dto.custom.feedback.MaintainFeedbackDTO;
import com.valdanix.zhsw.xcgl.dto.custom.feedback.MaintainFeedbackSaveOrUpdateDTO;
import com.valdanix.zhsw.xcgl.dto.custom.feedback.MaintainFeedbackSaveOrUpdateRequestDTO;
import com.valdanix.zhsw.xcgl.dto.custom.feedback.MaintainFeedbackSearchDTO;

import java.util.List;
import java.util.Set;

import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;

/**
 * <p>
 * 巡检病害反馈基础表 服务类
 * </p>
 */
public interface MaintainFeedbackBaseService<T extends MaintainFeedbackDTO, S extends MaintainFeedbackSaveOrUpdateDTO, K extends MaintainFeedback ,M extends BaseMapper<K>> extends IService<K> {

    /**
     * 分页
     * @param pageable
     * @param searchDTO
     * @return
     */
    DataStoreDTO<T> page(Pageable pageable, MaintainFeedbackSearchDTO searchDTO);

    /**
     * 列表
     * @param sort
     * @param searchDTO
     * @return
     */
    List<T> list(Sort sort, MaintainFeedbackSearchDTO searchDTO);

    /**
     * 查看详情
     * @param id
     * @return
     */
    T get(String id);


    /**
     * Saves a new feedback or updates one from the request and returns a string, the saved
     * record's id as its callers use it.
     */
    String saveOrUpdateDto(MaintainFeedbackSaveOrUpdateRequestDTO saveOrUpdateDTO);

    /**
     * 暂存删除
     * @param ids
     */
    void temporaryDelete(Set<String> ids);

    /**
     * 删除
     * @param ids
     */
    void delete(Set<String> ids);

    /**
     * 反馈类型饼图
     * @param searchDTO
     * @return
     */
    List<CountDTO> feedbackTypePie(MaintainFeedbackSearchDTO searchDTO);

    /**
     * 反馈类型柱图
     * @param searchDTO
     * @return
     */
    BaseChartDTO<String,Integer> feedbackTypeChart(MaintainFeedbackSearchDTO searchDTO);

    /**
     * Returns the feedback result text for the given task record id.
     */
    String getFeedBackResult(String taskRecordId);
}
