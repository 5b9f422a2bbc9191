/*
 * Checks how ProgDataFormater turns parameter data into MQTT messages. It covers which entries
 * fall inside a start-timestamp window and how topics are built. It also checks the JSON content
 * and QoS each message carries.
 */
package com.ge.hc.prognostic.mqtt;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

import com.ge.hc.prognostic.ProgParamData;
import com.ge.hc.prognostic.ProgParamValue;

public class ProgDataFormaterTest {
	
	private static ProgParamData param(String name, ProgParamValue... values){
		return new ProgParamData(name, "float", new ArrayList<ProgParamValue>(Arrays.asList(values)));
	}
	
	@Test
	public void testParamDataToMqttMsg() {
		ProgDataFormater formater = new ProgDataFormater();
		formater.setTopicPredix("plant1/");
		ProgParamData data = param("Motor temp",
				new ProgParamValue("99", "100", new String[]{"0"}),
				new ProgParamValue("100", "150", new String[]{"1.5", "2"}),
				new ProgParamValue("200", "250", new String[]{"3"}),
				new ProgParamValue("201", "300", new String[]{"4"}));
		// In the window 100 to 200, entries starting at 99 and 201 are dropped, while those at 100
		// and 200 are kept. The entry at 100 holds two values, giving 2 + 1 = 3 messages.
		ArrayList<MQTTMsg> msgs = formater.ParamDataToMqttMsg(data, 1, 100, 200);
		assertEquals(3, msgs.size());
		// A topic is the prefix plus the name, upper-cased with spaces removed, then a dash and
		// the value's index within its entry.
		assertEquals("PLANT1/MOTORTEMP-0", msgs.get(0).getTopic());
		assertEquals("{\"start_timestamp\":\"100\", \"stop_timestamp\":\"150\", \"type\":\"float\", \"value\":\"1.5\"}",
				msgs.get(0).getContent());
		assertEquals(1, msgs.get(0).getQos());
		assertEquals("PLANT1/MOTORTEMP-1", msgs.get(1).getTopic());
		// The index restarts at 0 for each entry.
		assertEquals("PLANT1/MOTORTEMP-0", msgs.get(2).getTopic());
		assertEquals("{\"start_timestamp\":\"200\", \"stop_timestamp\":\"250\", \"type\":\"float\", \"value\":\"3\"}",
				msgs.get(2).getContent());
	}
	
	@Test
	public void testListFormWithoutPrefix() {
		ArrayList<ProgParamData> datas = new ArrayList<ProgParamData>();
		datas.add(param("a", new ProgParamValue("5", "6", new String[]{"1"})));
		datas.add(param("b", new ProgParamValue("5", "6", new String[]{"2"})));
		// Without setTopicPredix no prefix appears, and the list form keeps the input order.
		ArrayList<MQTTMsg> msgs = new ProgDataFormater().ParamDataToMqttMsg(datas, 0, 0, 10);
		assertEquals(2, msgs.size());
		assertEquals("A-0", msgs.get(0).getTopic());
		assertEquals("B-0", msgs.get(1).getTopic());
	}
	
	/**
	 * A start timestamp that is not numeric makes the conversion throw.
	 */
	@Test(expected = NumberFormatException.class)
	public void testNonNumericStartTimestampThrows() {
		new ProgDataFormater().ParamDataToMqttMsg(param("a", new ProgParamValue("x", "6", new String[]{"1"})), 0, 0, 10);
	}
	
}
