/*
 * Carries optional filter criteria for querying water-meter user profiles, on top of the shared
 * fields inherited from BaseQuery; Lombok @Data generates accessors, and its equals and hashCode
 * cover only the fields declared here.
 */
package com.valdanix.zhsw.gsfw.dto.query.watermeter;

import cn.hutool.core.date.DateTime;

import com.valdanix.zhsw.gsfw.dto.query.BaseQuery;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Data;

import java.util.List;
import java.util.Set;

@Data
public class UserProfileQueryDTO extends BaseQuery {

    private String tenantId;

    private String vtxUserId;

    @Schema(description = "户号")
    private String userId;

    @Schema(description = "户名")
    private String userName;

    @Schema(description = "户号或名称")
    private String userIdName;

    @Schema(description = "联系电话")
    private String phone;

    @Schema(description = "手机号码")
    private String cellPhone;

    @Schema(description = "电话号码集合,逗号隔开")
    private List<String> cellPhones;

    /**
     * Hutool DateTime extends java.util.Date, so the stored instance is mutable.
     */
    @Schema(description = "开始日期")
    private DateTime startDate;

    @Schema(description = "结束日期")
    private DateTime endDate;

    @Schema(description = "用户户号集合")
    private List<String> userIds;

    @Schema(description = "用水特征类型 1全日 2夜间")
    private Integer featureType;

    @Schema(description = "水司")
    private String waterCompanyId;

    @Schema(description = "水司(营销系统原值)")
    private Integer branchNumber;

    @Schema(description = "营业所")
    private String placeOfBusiness;

    @Schema(description = "用户状态")
    private String userStatus;

    /**
     * Boolean wrappers allow null as a third state besides true and false; Lombok names the getter
     * getIsNewUser.
     */
    @Schema(description = "是否新开户")
    private Boolean isNewUser;

    @Schema(description = "是否需要脱敏")
    private Boolean needDesensitized;

    @Schema(description = "用户类型")
    private String userType;

    @Schema(description = "是否需要展示是否新开户")
    private Boolean needShowIsNewUser;

    @Schema(description = "新用户时间")
    private String newUserDay;

    @Schema(description = "地址")
    private String address;

    @Schema(description = "表身号")
    private String code;

    @Schema(description = "设施id 目前是管点")
    private String facilityId;

    /**
     * This set and facilityId are separate fields, so setting one leaves the other unchanged; the
     * same holds for bookNumbers and bookNumber.
     */
    @Schema(description = "设施ids 目前是管点")
    private Set<String> facilityIds;

    @Schema(description = "表册号")
    private Set<String> bookNumbers;

    @Schema(description = "表册号")
    private String bookNumber;

    /**
     * Unlike isNewUser, this flag is a String.
     */
    @Schema(description = "是否为大客户")
    private String isLargeUser;
}
