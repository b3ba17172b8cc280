/*
 * Holds the JSON body of a task message, which getJMSTask reads with Jackson into this bean
 * through its setters. It is a mutable bean whose getters return the stored references, so the
 * outputs list that getJMSTask changes is the same list it then hands to OneTask. Jackson matches
 * each JSON key by property name, for example "input_schema".
 */
package com.tendcloud.controller.client.dag.vo;

import java.util.ArrayList;
import java.util.List;

/**
 * JMS消息体 实体类
 */
public class MessageBodyVO {
    private String ptaskid;
    private String productTime;
    private int size;
    private List<String> addr;
    private String input_schema;
    /**
     * Each OutputVO here gets a task id, an output address and trimmed fact and schema values in
     * getJMSTask before the task runs.
     */
    private ArrayList<OutputVO> outputs;  // 放多元数据 多OutputVO触发多个下游

    public String getPtaskid() {
        return ptaskid;
    }

    public void setPtaskid(String ptaskid) {
        this.ptaskid = ptaskid;
    }

    public String getProductTime() {
        return productTime;
    }

    public void setProductTime(String productTime) {
        this.productTime = productTime;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public List<String> getAddr() {
        return addr;
    }

    public void setAddr(List<String> addr) {
        this.addr = addr;
    }

    public String getInput_schema() {
        return input_schema;
    }

    public void setInput_schema(String input_schema) {
        this.input_schema = input_schema;
    }

    public ArrayList<OutputVO> getOutputs() {
        return outputs;
    }

    public void setOutputs(ArrayList<OutputVO> outputs) {
        this.outputs = outputs;
    }
}
