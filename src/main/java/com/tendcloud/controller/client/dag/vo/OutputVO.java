package com.tendcloud.controller.client.dag.vo;

/**
 * One output of a task body: the downstream nodes it feeds, and the taskid and address the
 * listener assigns to it.
 */
public class OutputVO {
    /**
     * Downstream node name, sent back as the reply's outputNext property.
     */
    private String nexts;
    /**
     * Set by the listener to Utils.assemOutAddr(domain, clustertype, dagName, dagNode, taskid).
     */
    private String outAddr;
    private String taskid;
    /**
     * Prefix dropped: "demo.events" in the message becomes "events". Null when the message gives
     * none.
     */
    private String fact;
    private String schema;

    public String getNexts() {
        return nexts;
    }

    public void setNexts(String nexts) {
        this.nexts = nexts;
    }

    public String getOutAddr() {
        return outAddr;
    }

    public void setOutAddr(String outAddr) {
        this.outAddr = outAddr;
    }

    public String getTaskid() {
        return taskid;
    }

    public void setTaskid(String taskid) {
        this.taskid = taskid;
    }

    public String getFact() {
        return fact;
    }

    public void setFact(String fact) {
        this.fact = fact;
    }

    public String getSchema() {
        return schema;
    }

    public void setSchema(String schema) {
        this.schema = schema;
    }
}
