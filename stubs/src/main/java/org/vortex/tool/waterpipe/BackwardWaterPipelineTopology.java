// Stand-in for the pipe-network library's BackwardWaterPipelineTopology: the network read upstream from its outlets (loops cut and reported walking up).
package org.vortex.tool.waterpipe;

import com.valdanix.tool.waterpipe.IWaterPipe;
import com.valdanix.tool.waterpipe.IWaterPoint;

import java.util.List;

public class BackwardWaterPipelineTopology extends AbstractWaterPipelineTopology {

    public BackwardWaterPipelineTopology(List<IWaterPoint> points, List<IWaterPipe> pipes) {
        super(points, pipes);
    }

    @Override
    protected boolean downstream() {
        return false;
    }
}
