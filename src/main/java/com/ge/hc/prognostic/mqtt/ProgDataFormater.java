/*
 * Turns parameter data into MQTT messages whose content is a small JSON object, one message per
 * element of each value's array. Only values whose start timestamp falls inside an inclusive range
 * are kept. The list overload joins the results of each parameter in input order.
 */
package com.ge.hc.prognostic.mqtt;

import com.ge.hc.prognostic.ProgParamData;
import com.ge.hc.prognostic.ProgParamValue;

import java.util.ArrayList;

public class ProgDataFormater {
	
	/**
	 * When null, the topic is the parameter name alone; otherwise it is prepended before
	 * normalising, so the prefix is upper-cased too.
	 */
	private String topicPredix = null;
	
	public ProgDataFormater(){
	}
	
	public String getTopicPredix() {
		return topicPredix;
	}

	public void setTopicPredix(String topicPredix) {
		this.topicPredix = topicPredix;
	}
	
	
	public ArrayList<MQTTMsg> ParamDataToMqttMsg(ProgParamData paramData, int qos, long startTS, long stopTS){
		ArrayList<MQTTMsg> msgs = new ArrayList<MQTTMsg>();
		
		String topic = paramData.getName();
		if(topicPredix!=null)
			topic = topicPredix + topic;
		// topic is upper-cased with all whitespace stripped
		topic=topic.toUpperCase().replaceAll("\\s*", "");
		
		for(ProgParamValue val : paramData.getValues()){
			
			// A start timestamp that is not a number throws NumberFormatException out of this
			// method. Both ends of the range count: with 100 to 200, both 100 and 200 are kept.
			long valTS = Long.parseLong(val.getStarttimestamp());
			
			if(valTS>=startTS && valTS<=stopTS){
				String[] valArray = val.getValueArray();	
				for(int i=0;i<valArray.length;i++){
					
					StringBuilder builder = new StringBuilder();
	
					builder.append("{");
					builder.append("\"start_timestamp\":\"" + val.getStarttimestamp() + "\"");
					builder.append(", \"stop_timestamp\":\"" + escape(val.getStoptimestamp()) + "\"");
					builder.append(", \"type\":\"" + escape(paramData.getType())+ "\"");
					builder.append(", \"value\":\"" + escape(valArray[i])+ "\"");
					builder.append("}");
					
					// For name "Tube Temp", no prefix and a two-element array, the topics are
					// "TUBETEMP-0" and "TUBETEMP-1".
					msgs.add(new MQTTMsg(topic+"-"+i, builder.toString(), qos));
				}
			}
		}
		
		return msgs;
		
	}
	
	// Backslashes and quotes are escaped so that a value keeps the JSON content valid.
	private String escape(String s){
		// A null argument becomes the text "null".
		return String.valueOf(s).replace("\\", "\\\\").replace("\"", "\\\"");
	}
	
	public ArrayList<MQTTMsg> ParamDataToMqttMsg(ArrayList<ProgParamData> paramDatas, int qos, long startTS, long stopTS){
		ArrayList<MQTTMsg> msgs = new ArrayList<MQTTMsg>();
		for(ProgParamData paramData : paramDatas){
			msgs.addAll(ParamDataToMqttMsg(paramData, qos, startTS, stopTS));
		}
		return msgs;
	}
	
}
