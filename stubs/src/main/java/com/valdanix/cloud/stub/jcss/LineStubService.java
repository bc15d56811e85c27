// Stand-in for the jcss service's drainage lines: ILineService in-process, over the seeded network (JcssNetworkStore).
package com.valdanix.cloud.stub.jcss;

import com.valdanix.cloud.zhsw.jcss.dto.query.basic.LineQueryDTO;
import com.valdanix.cloud.zhsw.jcss.dto.response.basic.LineDTO;
import com.valdanix.cloud.zhsw.jcss.ui.api.ILineService;

import java.util.List;

import org.springframework.stereotype.Service;

@Service
public class LineStubService implements ILineService {

    private final JcssNetworkStore store;

    public LineStubService(JcssNetworkStore store) {
        this.store = store;
    }

    @Override
    public List<LineDTO> sdkList(LineQueryDTO query) {
        return store.lines(query);
    }
}
