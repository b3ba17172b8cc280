/*
 * Describes one batch as a JAXB root bean: task id, production time as text, size, address, fact
 * name and schema. It is either built empty and filled through setters, or copied from a
 * BatchQueue, where the creation timestamp is turned into formatted text.
 */
package com.tendcloud.batch;

import com.tendcloud.mapbean.BatchQueue;

import java.text.SimpleDateFormat;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class Task {

  private String taskId;

  private String productTime;

  private int size;

  private String addr;

  private String fact;

  private String schema;
  
  /**
   * Per-instance formatter, used only by the BatchQueue constructor, giving four-digit year, month
   * and day, then 24-hour time with seconds.
   */
  private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

  public String getSchema() {
    return schema;
  }

  public void setSchema(String schema) {
    this.schema = schema;
  }

  public String getFact() {
    return fact;
  }

  public void setFact(String fact) {
    this.fact = fact;
  }

  public String getAddr() {
    return addr;
  }

  public void setAddr(String addr) {
    this.addr = addr;
  }

  public String getTaskId() {
    return taskId;
  }

  public void setTaskId(String taskId) {
    this.taskId = taskId;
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

  /**
   * Copies five values from the queue row; schema is not copied and stays null until setSchema is
   * called.
   */
  public Task(BatchQueue b) {
    this.addr = b.getAddr();
    this.taskId = b.getBatchid();
    this.productTime = sdf.format(b.getCreatetime());
    this.size = b.getSize();
    this.fact = b.getFact();
  }

  public Task() {

  }

}
