// Stand-in for the jcss client library: the discharger (sewage user) client; served in-process by
// com.valdanix.cloud.stub.jcss.SewageUserStubService on the facility store (stub_sdk_facility, type sewerage_user).
package com.valdanix.cloud.zhsw.jcss.ui.api;

import com.valdanix.cloud.zhsw.jcss.dto.query.sewageuser.SewageUserListQueryDTO;
import com.valdanix.cloud.zhsw.jcss.dto.request.sewageuser.SewageUserSaveUpdateDTO;
import com.valdanix.cloud.zhsw.jcss.dto.response.sewageuser.SewageUserInfoDTO;

import java.util.List;

public interface ISewageUserService {

    List<SewageUserInfoDTO> sewageUserListSdk(String tenantId, String userId, SewageUserListQueryDTO query);

    void update(String tenantId, String userId, SewageUserSaveUpdateDTO dto);
}
