/*
 * Publishes MQTT messages to a broker through one Paho client with in-memory persistence. Each
 * publish call opens a fresh clean-session connection, sends its messages and disconnects. Each
 * message's content becomes bytes with its own QoS and goes out on its topic; the list form with a
 * prefix puts the prefix in front of each topic. Errors are printed, not thrown. Every finally
 * block calls disconnectIfConnected, so a connection left open by an exception is closed. All
 * calls share one options object, so settings made by one call carry over to later calls.
 */
package com.ge.hc.prognostic.mqtt;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.MqttSecurityException;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

public class MQTTPublisher {
	String broker = "tcp://127.0.0.1:1883";
	String clientId = "MQTTPublisher";
	
	MqttClient client = null;
	MemoryPersistence persistence = new MemoryPersistence();
	/**
	 * One options object is reused by every publish call. The max inflight of 100000 set by the
	 * list overload stays in force for calls made after it.
	 */
	MqttConnectOptions connOpts = new MqttConnectOptions();
	
	public MQTTPublisher(String clientId, String broker){
		try {
			client = new MqttClient(broker, clientId, persistence);
			// broker and clientId are set only after the client is created; if creation throws,
			// they keep their defaults.
			if(client!=null){
				this.broker = broker;
				this.clientId = clientId;
			}
		} catch (MqttException e) {
			e.printStackTrace();
		}
			
	}
	public void publish(MQTTMsg msg){

		connOpts.setCleanSession(true);
		try {
			client.connect(connOpts);
			MqttMessage message = new MqttMessage(msg.getContent().getBytes());
			message.setQos(msg.getQos());
			client.publish(msg.getTopic(),message);
			System.out.println("Publish: "+msg.getTopic()+" "+msg.getContent());
			// On success the connection is closed here, so the finally block finds it closed and
			// does nothing.
			client.disconnect();
		} catch (MqttSecurityException e) {
			e.printStackTrace();
		} catch (MqttException e) {
			System.out.println("reason "+e.getReasonCode());
            System.out.println("msg " +e.getMessage());
            System.out.println("loc " +e.getLocalizedMessage());
            System.out.println("cause " +e.getCause());
            System.out.println("excep " +e);
			e.printStackTrace();
		} finally {
			disconnectIfConnected();
		}
		
	}
	
	public void publish(List<MQTTMsg> msgs){

		connOpts.setCleanSession(true);
		// This lets many QoS 1 or 2 messages be unacknowledged at once on one connection; Paho
		// refuses a publish once the in-flight limit is reached.
		connOpts.setMaxInflight(100000);
		try {
			client.connect(connOpts);
			
			for(MQTTMsg msg : msgs){
				MqttMessage message = new MqttMessage(msg.getContent().getBytes());
				message.setQos(msg.getQos());
				client.publish(msg.getTopic(),message);
				System.out.println("Publish: "+msg.getTopic()+" "+msg.getContent());
			}
			client.disconnect();
		} catch (MqttSecurityException e) {
			e.printStackTrace();
		} catch (MqttException e) {
			System.out.println("reason "+e.getReasonCode());
            System.out.println("msg " +e.getMessage());
            System.out.println("loc " +e.getLocalizedMessage());
            System.out.println("cause " +e.getCause());
            System.out.println("excep " +e);
			e.printStackTrace();
		} finally {
			disconnectIfConnected();
		}
		
	}
	/**
	 * This overload never sets max inflight itself. It uses whatever connOpts holds: 100000 if the
	 * plain list overload ran earlier, otherwise the library default.
	 */
	public void publish(List<MQTTMsg> msgs,String topicPrefix){

		connOpts.setCleanSession(true);
		try {
			client.connect(connOpts);
			
			for(MQTTMsg msg : msgs){
				MqttMessage message = new MqttMessage(msg.getContent().getBytes());
				message.setQos(msg.getQos());
				// The prefix is prepended as is, with no separator, so "a/" plus "b" gives topic
				// "a/b".
				client.publish(topicPrefix+msg.getTopic(),message);
				System.out.println("Publish: "+topicPrefix+msg.getTopic()+" "+msg.getContent());
			}
			client.disconnect();
		} catch (MqttSecurityException e) {
			e.printStackTrace();
		} catch (MqttException e) {
			System.out.println("reason "+e.getReasonCode());
            System.out.println("msg " +e.getMessage());
            System.out.println("loc " +e.getLocalizedMessage());
            System.out.println("cause " +e.getCause());
            System.out.println("excep " +e);
			e.printStackTrace();
		} finally {
			disconnectIfConnected();
		}
		
	}
	
	/**
	 * Disconnects only when an exception cut a publish short and left the connection open; a
	 * failed disconnect is just printed.
	 */
	private void disconnectIfConnected(){
		try {
			if(client.isConnected())
				client.disconnect();
		} catch (MqttException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Sends one QoS 2 message, then ten messages "hello0" to "hello9" on the same topic, each
	 * batch over its own connection.
	 */
	public static void main(String[] args) {
		MQTTPublisher publisher = new MQTTPublisher("client_1","tcp://127.0.0.1:1883");
		
		MQTTMsg msg = new MQTTMsg("MQTT Examples", "hello broker", 2);
		publisher.publish(msg);
		
		ArrayList<MQTTMsg> msgs = new ArrayList<MQTTMsg>();
		
		for(int i=0;i<10;i++){
			msg = new MQTTMsg("MQTT Examples", "hello"+i, 2);
			msgs.add(msg);
		}
		publisher.publish(msgs);
		

	}

}
