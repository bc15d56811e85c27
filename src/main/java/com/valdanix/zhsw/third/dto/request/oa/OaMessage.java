/*
 * Carries one outgoing message request, with sender and receiver ids from the calling system,
 * title, content, link and send time. Lombok @Data generates accessors, equals, hashCode and
 * toString, and the Schema annotations document each field.
 */
package com.valdanix.zhsw.third.dto.request.oa;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Data;

@Data
@Schema(description = "oa消息发送")
public class OaMessage{

    @Schema(description = "子系统编号")
    private String clientCode;
    @Schema(description = "消息类别名称")
    private String typeName;
    @Schema(description = "第三方消息唯一 id")
    private Object clientMsgId;
    @Schema(description = "第三方系统发送者 id")
    private String clientSendUserId;
    @Schema(description = "第三方系统接受者 id")
    private String clientReceiveUserId;
    @Schema(description = "消息标题")
    private String title;
    @Schema(description = "消息内容")
    private String content;
    @Schema(description = "消息 URL")
    private String msgUrl;
    @Schema(description = "发送时间")
    private String sendTime;
    @Schema(description = "系统appid")
    private String systemAppId;
    /**
     * Holds one or more platform codes joined by commas, for example "td,yd".
     */
    @Schema(description = "平台类型 通达:td 翼搭:yd 多个用逗号隔开")
    private String platform;


}
