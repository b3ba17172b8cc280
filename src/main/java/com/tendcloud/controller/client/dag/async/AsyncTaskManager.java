/*
 * Pulls DAG tasks from a JMS queue and sends their results back, opening a new connection on each
 * call and closing it in a finally block. getJMSTask reads one message, if any is waiting, from
 * the queue named by the "dag.clustertype" setting. It turns the message's string properties and
 * JSON body into a OneTask and keeps the message's reply-to destination on it. JMSTaskOver later
 * fills the caller's FeedBack from that OneTask and an OutputVO, writes it as JSON, and sends it
 * to that reply-to destination with routing properties. test, testOver and main repeat the receive
 * and send against fixed queues and Config.broker.
 */
package com.tendcloud.controller.client.dag.async;

import com.tendcloud.batch.FeedBack;
import com.tendcloud.config.api.Configuration;
import com.tendcloud.controller.client.dag.OneTask;
import com.tendcloud.controller.client.dag.ThisNode;
import com.tendcloud.controller.client.dag.vo.MessageBodyVO;
import com.tendcloud.controller.client.dag.vo.OutputVO;
import com.tendcloud.controller.client.util.Config;
import com.tendcloud.controller.client.util.JMSConnection;
import com.tendcloud.controller.client.util.JacksonMapper;
import com.tendcloud.controller.client.util.Utils;

import java.util.ArrayList;
import java.util.List;

import javax.jms.Connection;
import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.MessageConsumer;
import javax.jms.MessageProducer;
import javax.jms.Queue;
import javax.jms.Session;
import javax.jms.TextMessage;

import org.codehaus.jackson.map.ObjectMapper;

/**
 * 异步Worker的任务管理器
 * 负责获取以及注销任务etc
 */
public class AsyncTaskManager {


    /**
     * 异步方式总是去JMS获取任务
     * @return OneTask
     */
    public static OneTask getTask(){
        // Returns null both when the queue is empty and when any exception occurs, so callers
        // cannot tell the two apart.
        return getJMSTask();
    }

    /**
     * 任务结束
     * @param oneTask 传入任务的OneTask
     * @param feedback 结果
     * @param out 任务的结果输出
     */
    public static void taskOver(OneTask oneTask, FeedBack feedback, OutputVO out){

        // JMSTaskOver prints and swallows every error, so this returns normally even when no
        // result was sent.
        JMSTaskOver(oneTask,feedback,out);
    }

    /**
     * 任务结束则通知JMS任务结果
     *     a.获取配置中的 JMS broker url
     *     b.建立连接(各种初始化)
     *     c.生产结果
     *     d.关闭连接
     * @param oneTask oneTask
     * @param feedback 结果
     * @param out 任务的结果输出
     */
    private static void JMSTaskOver( OneTask oneTask, FeedBack feedback, OutputVO out){
        Connection con = null;
        try {
            // No connection is shared between calls; each call starts its own and the finally
            // block closes it.
            con = JMSConnection.startNewJMSConnection(Configuration.getInstance().getConfig("batch.jms.broker"));  // a.获取配置中的 JMS broker url
            Session session = con.createSession(false, Session.AUTO_ACKNOWLEDGE);
            // The destination is the reply-to that getJMSTask copied from the incoming message, so
            // oneTask must have come from there or have had setReplayTo called.
            MessageProducer producer = session.createProducer(oneTask.getReplayTo()); // b.建立连接

            // The caller's feedback object is changed in place: parent task id from the task, task
            // id and output address from out, and the current time.
            feedback.setPtaskid(oneTask.getPtaskId());// 在此完善feedback
            feedback.setTaskid(out.getTaskid());
            feedback.setAddr(out.getOutAddr());
            feedback.setProduceTime(Utils.nowString());
            String jsonString = JacksonMapper.getObjectMapper().writeValueAsString(feedback);
            Message msg = session.createTextMessage(jsonString);
            // These are the same property names getJMSTask reads from incoming messages;
            // producerId now carries this node's id and outputNext carries out.getNexts().
            msg.setStringProperty("domain", oneTask.getDomain());
            msg.setStringProperty("dagName", oneTask.getDagName());
            msg.setStringProperty("producerId", ThisNode.nodeId);
            msg.setStringProperty("dagNode", oneTask.getDagNode());
            msg.setStringProperty("outputNext", out.getNexts());
            producer.send(msg); // c.生产结果


        } catch (JMSException e) {
            e.printStackTrace();
        }catch (Exception e){
            e.printStackTrace();
        } finally {
            // con is still null if the connection could not be started, so close is only called on
            // a started connection.
            if (con != null) {
                try {
                    con.close(); // d.关闭连接
                } catch (JMSException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 从JMS获取一个Task任务
     *     a.获取配置中的 集群名 (ETL? RULE? RANDOM? etc) 以及 JMS broker url
     *     b.建立连接(各种初始化)
     *     c.尝试获取 不等待
     *     d.如果为空,则返回null
     *     e.其他各种提取数据
     *     f.关闭连接
     * @return OneTask 任务
     */
    public static OneTask getJMSTask(){
        // The configured cluster type is used directly as the queue name read below.
        String clustertype = Configuration.getInstance().getConfig("dag.clustertype");// a.获取自己DAG集群的信息
        String broker = Configuration.getInstance().getConfig("batch.jms.broker");
        Connection con = null;
        try {
            con = JMSConnection.startNewJMSConnection(broker);  // b.建立连接
            Session session = con.createSession(false, Session.AUTO_ACKNOWLEDGE);
            Queue queue = session.createQueue(clustertype);
            MessageConsumer consumer = session.createConsumer(queue);
            // receiveNoWait returns null at once when nothing is queued. Under AUTO_ACKNOWLEDGE a
            // message counts as consumed once receive returns, even if a later step below throws.
            Message msg = consumer.receiveNoWait();  // c.尝试获取 不等待
            // Returning here still runs the finally block, so the connection is closed on the
            // empty path too.
            if (msg == null) return null;
            String domain = msg.getStringProperty("domain");// 其他各种提取数据
            String dagName = msg.getStringProperty("dagName");
            String producerId = msg.getStringProperty("producerId");
            String dagNode = msg.getStringProperty("dagNode");
            ObjectMapper objectMapper = JacksonMapper.getObjectMapper();

            // A message that is not a TextMessage throws ClassCastException, which the catch below
            // prints, and the method then returns null.
            String msgBodyJsonStr = ((TextMessage) msg).getText();
            MessageBodyVO messageBodyVO = objectMapper.readValue(msgBodyJsonStr, MessageBodyVO.class);

            String ptaskId = messageBodyVO.getPtaskid();
            String productTime = messageBodyVO.getProductTime();
            int size = messageBodyVO.getSize();

            List<String> addr = messageBodyVO.getAddr();
            ArrayList<OutputVO> outputs = messageBodyVO.getOutputs();

            // The inner loop runs once per character of the nexts string, and an empty string
            // means no passes. Each pass overwrites taskid and outAddr, so only the last generated
            // id stays on the OutputVO. A null nexts throws and the method returns null.
            for(OutputVO ov : outputs){ // 假设多个OutputVO
                for(int i = 0 ; i < ov.getNexts().length() ; i++){ // 假设有多个下游 为每个下游产生一个taskid
                    String taskid = Utils.uuid();
                    // The address combines the message's domain, this node's cluster type, the DAG
                    // name and node, and the fresh task id.
                    String outAddr = Utils.assemOutAddr(domain, ThisNode.clustertype, dagName, dagNode, taskid);
                    ov.setOutAddr(outAddr);
                    ov.setTaskid(taskid);
                    // Each pass drops everything up to and including the first '.'. For example,
                    // with fact "a.b.c" and nexts "xy", the first pass gives "b.c" and the second
                    // gives "c". Without a dot, indexOf is -1, so substring(0) leaves the value
                    // unchanged.
                    ov.setFact(ov.getFact() == null ? null : ov.getFact().substring(ov.getFact().indexOf(".")+1));
                    ov.setSchema(ov.getSchema() == null ? null : ov.getSchema().substring(ov.getSchema().indexOf(".")+1));
                }

            }

            OneTask oneTask = new OneTask();
            oneTask.setAddr(addr);
            oneTask.setDagName(dagName);
            oneTask.setDagNode(dagNode);
            oneTask.setDomain(domain);
            // getOutputs returns the same list the loop above just changed, so the task receives
            // the filled-in OutputVOs.
            oneTask.setOuts(messageBodyVO.getOutputs());
            oneTask.setProducerId(producerId);
            oneTask.setProductTime(productTime);
            oneTask.setPtaskId(ptaskId);
            oneTask.setSize(size);
            oneTask.setInputSchema(messageBodyVO.getInput_schema());

            // The reply-to is kept so JMSTaskOver can send the result back to the producer's
            // chosen destination.
            oneTask.setReplayTo(msg.getJMSReplyTo());

            return oneTask;
        } catch (JMSException e) {
            e.printStackTrace();
        }catch (Exception e){
            e.printStackTrace();
        } finally {
            if (con != null) {
                try {
                    con.close(); // f.关闭连接
                } catch (JMSException e) {
                    e.printStackTrace();
                }
            }
        }

        // Reached only after an exception was caught and printed.
        return null;
    }

    public static void main(String[] args) throws InterruptedException {
        // The loop never ends. Thread.sleep(0) does not pause in any meaningful way, so polling is
        // limited only by test's 10 ms receive timeout.
        while (true){
            OneTask oneTask = test();
            if(oneTask == null) Thread.sleep(0);
            else {
                System.out.println(oneTask);
                testOver();
                System.out.println("test over");
            }
        }
    }

    /**
     * Same as getJMSTask, but with a fixed queue, Config.broker and a blocking receive of up to 10 ms.
     */
    public static OneTask test(){
        // Uses a fixed queue name and Config.broker instead of reading them from Configuration as
        // getJMSTask does.
        String clustertype = "etl";
        String broker = Config.broker;
        Connection con = null;
        try {
            con = JMSConnection.startNewJMSConnection(broker);  // b.建立连接
            Session session = con.createSession(false, Session.AUTO_ACKNOWLEDGE);
            Queue queue = session.createQueue(clustertype);
            MessageConsumer consumer = session.createConsumer(queue);
            // Unlike getJMSTask, this blocks for up to 10 ms before returning null.
            Message msg = consumer.receive(10); // c.尝试获取 其等待时间设置为10ms
            if (msg == null) return null;
            String domain = msg.getStringProperty("domain");// 其他各种提取数据
            String dagName = msg.getStringProperty("dagName");
            String producerId = msg.getStringProperty("producerId");
            String dagNode = msg.getStringProperty("dagNode");
            ObjectMapper objectMapper = JacksonMapper.getObjectMapper();

            String msgBodyJsonStr = ((TextMessage) msg).getText();
            MessageBodyVO messageBodyVO = objectMapper.readValue(msgBodyJsonStr, MessageBodyVO.class);

            String ptaskId = messageBodyVO.getPtaskid();
            String productTime = messageBodyVO.getProductTime();
            int size = messageBodyVO.getSize();

            List<String> addr = messageBodyVO.getAddr();
            ArrayList<OutputVO> outputs = messageBodyVO.getOutputs();

            // Same per-character loop as in getJMSTask, with the same overwriting of taskid and
            // outAddr and the same repeated trimming of fact and schema.
            for(OutputVO ov : outputs){ // 假设多个OutputVO
                for(int i = 0 ; i < ov.getNexts().length() ; i++){ // 假设有多个下游 为每个下游产生一个taskid
                    String taskid = Utils.uuid();
                    String outAddr = Utils.assemOutAddr(domain, ThisNode.clustertype, dagName, dagNode, taskid);
                    ov.setOutAddr(outAddr);
                    ov.setTaskid(taskid);
                    ov.setFact(ov.getFact() == null ? null : ov.getFact().substring(ov.getFact().indexOf(".")+1));
                    ov.setSchema(ov.getSchema() == null ? null : ov.getSchema().substring(ov.getSchema().indexOf(".")+1));
                }

            }

            OneTask oneTask = new OneTask();
            oneTask.setAddr(addr);
            oneTask.setDagName(dagName);
            oneTask.setDagNode(dagNode);
            oneTask.setDomain(domain);
            oneTask.setOuts(messageBodyVO.getOutputs());
            oneTask.setProducerId(producerId);
            oneTask.setProductTime(productTime);
            oneTask.setPtaskId(ptaskId);
            oneTask.setSize(size);
            oneTask.setInputSchema(messageBodyVO.getInput_schema());

            oneTask.setReplayTo(msg.getJMSReplyTo());

            return oneTask;
        } catch (JMSException e) {
            e.printStackTrace();
        }catch (Exception e){
            e.printStackTrace();
        } finally {
            if (con != null) {
                try {
                    con.close(); // f.关闭连接
                } catch (JMSException e) {
                    e.printStackTrace();
                }
            }
        }

        return null;
    }

    /**
     * Sends the literal text "test" to the queue "test", with no properties and without using the
     * task's reply-to.
     */
    public static void testOver(){
        Connection con = null;
        try {
            con = JMSConnection.startNewJMSConnection(Config.broker);
            Session session = con.createSession(false, Session.AUTO_ACKNOWLEDGE);
            MessageProducer producer = session.createProducer(session.createQueue("test"));
            Message msg = session.createTextMessage("test");

            producer.send(msg);
        } catch (JMSException e) {
            e.printStackTrace();
        }catch (Exception e){
            e.printStackTrace();
        } finally {
            if (con != null) {
                try {
                    con.close(); // f.关闭连接
                } catch (JMSException e) {
                    e.printStackTrace();
                }
            }
        }

    }

}
