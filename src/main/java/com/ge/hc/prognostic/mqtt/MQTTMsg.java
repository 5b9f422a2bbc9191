package com.ge.hc.prognostic.mqtt;

/**
 * Carries one MQTT message to publish: its topic, text content and quality-of-service level, all
 * fixed at construction.
 */
public class MQTTMsg {
	
	private String topic;
	private String content;
	private int qos;
	
	public MQTTMsg(String topic, String content, int qos){
		this.topic = topic;
		this.content = content;
		this.qos = qos;
	}
	
	public String getTopic() {
		return topic;
	}
	
	public String getContent() {
		return content;
	}
	
	public int getQos() {
		return qos;
	}
	
}
