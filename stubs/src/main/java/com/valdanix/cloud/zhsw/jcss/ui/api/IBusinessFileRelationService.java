// Stand-in for the jcss client library: the client of the files attached to business records; served in-process by
// com.valdanix.cloud.stub.jcss.JcssClientStubService on the jcss stand-in's file relations.
package com.valdanix.cloud.zhsw.jcss.ui.api;

import com.valdanix.cloud.zhsw.jcss.dto.query.basic.BusinessFileRelationQueryDTO;
import com.valdanix.cloud.zhsw.jcss.dto.response.basic.BusinessFileRelationDTO;

import java.util.List;

public interface IBusinessFileRelationService {

    void save(BusinessFileRelationDTO relation);

    void saveList(List<BusinessFileRelationDTO> relations);

    /** rewrites the relation of that id */
    void update(BusinessFileRelationDTO relation);

    List<BusinessFileRelationDTO> list(BusinessFileRelationQueryDTO query);

    void deleteByParams(BusinessFileRelationQueryDTO query);
}
