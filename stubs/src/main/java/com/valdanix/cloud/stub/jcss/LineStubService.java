// Stand-in for the jcss service's drainage lines: ILineService in-process, over the seeded network (JcssNetworkStore).
package com.valdanix.cloud.stub.jcss;

import com.valdanix.cloud.zhsw.jcss.dto.query.basic.LineQueryDTO;
import com.valdanix.cloud.zhsw.jcss.dto.response.basic.LineDTO;
import com.valdanix.cloud.zhsw.jcss.ui.api.ILineService;

import java.util.List;

import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Service;

@Service
public class LineStubService implements ILineService {

    private final JcssNetworkStore store;

    private final JdbcTemplate jdbc;

    public LineStubService(JcssNetworkStore store, JdbcTemplate jdbc) {
        this.store = store;
        this.jdbc = jdbc;
    }

    @Override
    public List<LineDTO> sdkList(LineQueryDTO query) {
        return store.lines(query);
    }

    @Override
    public List<String> getTenantIdList() {
        return jdbc.queryForList("SELECT DISTINCT tenant_id FROM " + JcssNetworkStore.LINE + " ORDER BY tenant_id", String.class);
    }
}
