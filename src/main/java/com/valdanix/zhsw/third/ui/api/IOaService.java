/*
 * Contract for sending a batch of OA messages, returning an untyped result.
 */
package com.valdanix.zhsw.third.ui.api;

import com.valdanix.zhsw.third.dto.request.oa.OaMessage;

import java.util.List;

public interface IOaService {
    Object sendMessage(List<OaMessage> oaMessageList);
}
