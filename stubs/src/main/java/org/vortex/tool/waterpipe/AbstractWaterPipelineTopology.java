// Stand-in for the pipe-network library's topology base (org.vortex.tool.waterpipe): builds the directed pipe network from the callers' points and pipes and walks it.
package org.vortex.tool.waterpipe;

import com.valdanix.tool.waterpipe.IWaterPipe;
import com.valdanix.tool.waterpipe.IWaterPipelineAction;
import com.valdanix.tool.waterpipe.IWaterPipelineTopology;
import com.valdanix.tool.waterpipe.IWaterPoint;
import com.valdanix.tool.waterpipe.MarkedWaterPipe;
import com.valdanix.tool.waterpipe.MarkedWaterPoint;
import com.valdanix.tool.waterpipe.WaterPipeline;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The network: each pipe becomes a {@link WaterPipeline} whose start/end points follow the flow
 * (FORWARD: startNo to endNo, BACK: endNo to startNo); its parents are the pipelines flowing into
 * its upstream point, its children those leaving its downstream point. A pipe whose start or end
 * point is not among the points is left out. A link that closes a directed loop is cut while the
 * network is walked from its ends (see the subclasses), so parents and children never loop; each
 * loop cut is kept in {@link #getCircles()} as its point numbers in flow order.
 */
public abstract class AbstractWaterPipelineTopology implements IWaterPipelineTopology {

    private final List<IWaterPoint> points;
    private final List<IWaterPipe> pipes;

    private final Map<String, MarkedWaterPoint> pointMap = new LinkedHashMap<>();
    private final List<WaterPipeline> all = new ArrayList<>();
    private final Map<String, List<WaterPipeline>> byStart = new HashMap<>();
    private final Map<String, List<WaterPipeline>> byEnd = new HashMap<>();
    private final Map<String, WaterPipeline> byNo = new HashMap<>();
    private final List<WaterPipeline> pipelines = new ArrayList<>();
    private final List<List<String>> circles = new ArrayList<>();

    protected AbstractWaterPipelineTopology(List<IWaterPoint> points, List<IWaterPipe> pipes) {
        this.points = points == null ? Collections.emptyList() : points;
        this.pipes = pipes == null ? Collections.emptyList() : pipes;
    }

    /** true: loops are cut walking downstream from the sources; false: walking upstream from the outlets */
    protected abstract boolean downstream();

    public void build() {
        pointMap.clear();
        all.clear();
        byStart.clear();
        byEnd.clear();
        byNo.clear();
        pipelines.clear();
        circles.clear();
        for (IWaterPoint point : points) {
            if (point != null && point.getNo() != null) {
                pointMap.putIfAbsent(point.getNo(), new MarkedWaterPoint(point));
            }
        }
        for (IWaterPipe pipe : pipes) {
            if (pipe == null) {
                continue;
            }
            MarkedWaterPipe marked = new MarkedWaterPipe(pipe);
            MarkedWaterPoint start = marked.getFlowStartNo() == null ? null : pointMap.get(marked.getFlowStartNo());
            MarkedWaterPoint end = marked.getFlowEndNo() == null ? null : pointMap.get(marked.getFlowEndNo());
            if (start == null || end == null) {
                continue;
            }
            WaterPipeline pipeline = new WaterPipeline(marked, start, end);
            all.add(pipeline);
            byStart.computeIfAbsent(start.getNo(), k -> new ArrayList<>()).add(pipeline);
            byEnd.computeIfAbsent(end.getNo(), k -> new ArrayList<>()).add(pipeline);
            if (marked.getNo() != null) {
                byNo.putIfAbsent(marked.getNo(), pipeline);
            }
        }
        for (WaterPipeline pipeline : all) {
            for (WaterPipeline child : byStart.getOrDefault(pipeline.getEndPoint().getNo(), Collections.emptyList())) {
                if (child != pipeline) {
                    pipeline.getChildren().add(child);
                    child.getParents().add(pipeline);
                }
            }
        }
        cutLoops();
        buildEnds();
    }

    /**
     * Depth-first from the ends of the network (sources or outlets, then whatever is left); a link
     * to a pipeline still on the current path closes a loop: it is recorded and cut.
     */
    private void cutLoops() {
        boolean down = downstream();
        List<WaterPipeline> order = new ArrayList<>();
        for (WaterPipeline p : all) {
            if ((down ? p.getParents() : p.getChildren()).isEmpty()) {
                order.add(p);
            }
        }
        order.addAll(all);
        Set<WaterPipeline> done = Collections.newSetFromMap(new IdentityHashMap<>());
        Set<WaterPipeline> onPath = Collections.newSetFromMap(new IdentityHashMap<>());
        for (WaterPipeline root : order) {
            if (done.contains(root)) {
                continue;
            }
            List<WaterPipeline> path = new ArrayList<>();
            Deque<List<WaterPipeline>> nexts = new ArrayDeque<>();
            Deque<Integer> indexes = new ArrayDeque<>();
            path.add(root);
            onPath.add(root);
            nexts.push(new ArrayList<>(down ? root.getChildren() : root.getParents()));
            indexes.push(0);
            while (!path.isEmpty()) {
                WaterPipeline current = path.get(path.size() - 1);
                List<WaterPipeline> next = nexts.peek();
                int i = indexes.pop();
                if (i >= next.size()) {
                    nexts.pop();
                    path.remove(path.size() - 1);
                    onPath.remove(current);
                    done.add(current);
                    continue;
                }
                indexes.push(i + 1);
                WaterPipeline n = next.get(i);
                if (onPath.contains(n)) {
                    List<WaterPipeline> loop = new ArrayList<>(path.subList(path.indexOf(n), path.size()));
                    if (!down) {
                        Collections.reverse(loop);
                    }
                    List<String> circle = new ArrayList<>();
                    for (WaterPipeline p : loop) {
                        circle.add(p.getStartPoint().getNo());
                    }
                    circles.add(circle);
                    if (down) {
                        current.getChildren().remove(n);
                        n.getParents().remove(current);
                    } else {
                        current.getParents().remove(n);
                        n.getChildren().remove(current);
                    }
                } else if (!done.contains(n)) {
                    path.add(n);
                    onPath.add(n);
                    nexts.push(new ArrayList<>(down ? n.getChildren() : n.getParents()));
                    indexes.push(0);
                }
            }
        }
    }

    /**
     * One pipe-less pipeline per end point of the network: downstream topologies list the sources
     * (points water only leaves), with the pipelines leaving them as children; upstream topologies
     * list the outlets (points water only enters), with the pipelines ending there as parents.
     */
    private void buildEnds() {
        boolean down = downstream();
        Set<String> seen = new HashSet<>();
        for (WaterPipeline p : all) {
            MarkedWaterPoint point = down ? p.getStartPoint() : p.getEndPoint();
            String no = point.getNo();
            if (!seen.add(no) || (down ? byEnd : byStart).containsKey(no)) {
                continue;
            }
            WaterPipeline end = new WaterPipeline(null, point, point);
            if (down) {
                end.getChildren().addAll(byStart.get(no));
            } else {
                end.getParents().addAll(byEnd.get(no));
            }
            pipelines.add(end);
        }
    }

    /** Sources (downstream topology) or outlets (upstream topology), each as a pipe-less pipeline. */
    @Override
    public List<WaterPipeline> getPipelines() {
        return pipelines;
    }

    /** The directed loops found while building, each as its point numbers in flow order. */
    public List<List<String>> getCircles() {
        return circles;
    }

    @Override
    public WaterPipeline getByPipeNo(String pipeNo) {
        return pipeNo == null ? null : byNo.get(pipeNo);
    }

    /** Pipelines whose water enters at the point. */
    @Override
    public List<WaterPipeline> getByPipeStartNo(String pointNo) {
        return new ArrayList<>(byStart.getOrDefault(pointNo, Collections.emptyList()));
    }

    /** Pipelines whose water leaves at the point. */
    @Override
    public List<WaterPipeline> getByPipeEndNo(String pointNo) {
        return new ArrayList<>(byEnd.getOrDefault(pointNo, Collections.emptyList()));
    }

    /** Downstream, breadth-first from the pipeline itself; a false action ends that branch. */
    @Override
    public void travelingForward(WaterPipeline pipeline, IWaterPipelineAction action) {
        travel(pipeline, action, true);
    }

    /** Upstream, breadth-first from the pipeline itself; a false action ends that branch. */
    @Override
    public void travelingBackward(WaterPipeline pipeline, IWaterPipelineAction action) {
        travel(pipeline, action, false);
    }

    private void travel(WaterPipeline pipeline, IWaterPipelineAction action, boolean down) {
        if (pipeline == null || action == null) {
            return;
        }
        Set<WaterPipeline> seen = Collections.newSetFromMap(new IdentityHashMap<>());
        Deque<WaterPipeline> queue = new ArrayDeque<>();
        queue.add(pipeline);
        seen.add(pipeline);
        while (!queue.isEmpty()) {
            WaterPipeline current = queue.poll();
            if (current.getPipe() != null) {
                current.getPipe().mark();
            }
            if (!action.doAction(current)) {
                continue;
            }
            for (WaterPipeline n : down ? current.getChildren() : current.getParents()) {
                if (seen.add(n)) {
                    queue.add(n);
                }
            }
        }
    }

    /** Every pipeline built from a pipe, in the callers' order. */
    List<WaterPipeline> allPipelines() {
        return all;
    }
}
