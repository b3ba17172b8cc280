/*
 * Takes DAG task messages from JMS, hands each one to an IWorker and replies with feedback for
 * every output. Routing comes from the string properties domain, dagName, producerId and dagNode,
 * and the task from a JSON text body. After the work, the worker's FeedBack is stamped for each
 * output and sent to the incoming message's reply-to destination.
 */
package com.tendcloud.controller.client.dag;

import com.tendcloud.batch.FeedBack;
import com.tendcloud.config.api.Configuration;
import com.tendcloud.controller.client.dag.vo.MessageBodyVO;
import com.tendcloud.controller.client.dag.vo.OutputVO;
import com.tendcloud.controller.client.embed.Initer;
import com.tendcloud.controller.client.util.JMSConnection;
import com.tendcloud.controller.client.util.JacksonMapper;
import com.tendcloud.controller.client.util.Utils;

import java.io.IOException;
import java.util.List;

import javax.jms.Connection;
import javax.jms.Destination;
import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.MessageListener;
import javax.jms.MessageProducer;
import javax.jms.Session;
import javax.jms.TextMessage;

import org.codehaus.jackson.JsonGenerationException;
import org.codehaus.jackson.map.JsonMappingException;
import org.codehaus.jackson.map.ObjectMapper;

public class TaskMessageListener implements MessageListener {

	private IWorker worker = null;
	
	public TaskMessageListener(IWorker worker){
		this.worker = worker;
	}
	
	/**
	 * The worker is initialized again for every message, before any parsing, so init runs even
	 * when the message then fails.
	 */
	public void onMessage(Message msg) {
		this.worker.init();
		try {
			String domain = msg.getStringProperty("domain");
			String dagName = msg.getStringProperty("dagName");
			String producerId = msg.getStringProperty("producerId");
			String dagNode = msg.getStringProperty("dagNode");
			ObjectMapper objectMapper = JacksonMapper.getObjectMapper();
			// A message that is not a TextMessage fails this cast and lands in the generic catch,
			// where it is only printed.
			MessageBodyVO body = objectMapper.readValue(((TextMessage) msg).getText(), MessageBodyVO.class);
			String ptaskId = body.getPtaskid();
			String productTime = body.getProductTime();
			int size = body.getSize();
			
			List<String> addr = body.getAddr();
			
			for(OutputVO ov:body.getOutputs()){
				for(int i=0; i<ov.getNexts().length(); i++){
					String taskid = Utils.uuid();
					String outAddr = Utils.assemOutAddr(domain, ThisNode.clustertype, dagName, dagNode, taskid);
					ov.setOutAddr(outAddr);
					ov.setTaskid(taskid);
				}
			}
			
			OneTask oneTask = new OneTask();
			oneTask.setAddr(addr);
			oneTask.setDagName(dagName);
			oneTask.setDagNode(dagNode);
			oneTask.setDomain(domain);
			oneTask.setOuts(body.getOutputs());
			oneTask.setProducerId(producerId);
			oneTask.setProductTime(productTime);
			oneTask.setPtaskId(ptaskId);
			oneTask.setSize(size);
			oneTask.setInputSchema(body.getInput_schema());
			
			//处理数据
			FeedBack feedback = this.worker.work(oneTask);
			
			// One FeedBack object is overwritten for each output; this works because createNewTask
			// turns it into JSON before the next pass changes it.
			for(OutputVO ovo:oneTask.getOuts()){
				feedback.setPtaskid(ptaskId);
				feedback.setTaskid(ovo.getTaskid());
				feedback.setAddr(ovo.getOutAddr());
				feedback.setProduceTime(Utils.nowString());
				createNewTask(feedback, msg.getJMSReplyTo(), oneTask, ovo.getNexts());
			}
			
		} catch(JMSException e){
			e.printStackTrace();
			System.out.println("jms exception，重新初始化");
			// Any JMS failure, including one thrown from createNewTask, restarts setup for this
			// worker's class.
			Initer.init4DAG(this.worker.getClass());
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

	/**
	 * Sends one feedback message over the connection that JMSConnection gives for the
	 * batch.jms.broker config value. If creating a session fails, the connection is renewed and
	 * session creation is tried once more. A second failure goes up to onMessage.
	 */
	private void createNewTask(FeedBack feedback, Destination destination, OneTask oneTask, String outputNext) throws JMSException, JsonGenerationException, JsonMappingException, IOException {
		Connection con = JMSConnection.getJMSConnection(Configuration.getInstance().getConfig("batch.jms.broker"));
		Session session = null;
		try{
			session = con.createSession(false, Session.AUTO_ACKNOWLEDGE);
		}catch(JMSException e){
			e.printStackTrace();
			System.out.println("jms exception，重新获取Connection");
			con = JMSConnection.renewJMSConnection(Configuration.getInstance().getConfig("batch.jms.broker"));
		}
		if(session==null){
			session = con.createSession(false, Session.AUTO_ACKNOWLEDGE);
		}
		MessageProducer producer = session.createProducer(destination);
		String json = JacksonMapper.getObjectMapper().writeValueAsString(feedback);
		Message msg = session.createTextMessage(json);
		msg.setStringProperty("domain", oneTask.getDomain());
		msg.setStringProperty("dagName", oneTask.getDagName());
		// Holds this node's id from ThisNode, not the producerId of the incoming message.
		msg.setStringProperty("producerId", ThisNode.nodeId);
		msg.setStringProperty("dagNode", oneTask.getDagNode());
		msg.setStringProperty("outputNext", outputNext);
		producer.send(msg);
	}

}
