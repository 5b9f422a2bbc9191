package com.ge.hc.prognostic.mqtt;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.junit.After;
import org.junit.Test;

public class MQTTPublisherTest {
	
	private static final String BROKER = "tcp://127.0.0.1:1883";
	
	private MqttClient subscriber = null;
	/**
	 * Filled from the client's callback thread and drained by the test thread, hence a thread-safe
	 * blocking queue.
	 */
	private BlockingQueue<String> received = new LinkedBlockingQueue<String>();
	
	private void subscribe(String topic) throws Exception {
		// Every test uses the same client id, so tearDown must release this client before the next
		// test connects.
		subscriber = new MqttClient(BROKER, "MQTTPublisherTest", new MemoryPersistence());
		subscriber.connect();
		// Subscribing with QoS 2 keeps each published message from being delivered twice and
		// breaking the ordered asserts.
		subscriber.subscribe(topic, 2, (t, m) -> received.add(t + " " + new String(m.getPayload())));
	}
	
	@After
	public void tearDown() throws Exception {
		if(subscriber!=null){
			subscriber.disconnect();
			subscriber.close();
		}
	}
	
	@Test
	public void testMainPublishesDemoMessages() throws Exception {
		subscribe("MQTT Examples");
		MQTTPublisher.main(new String[0]);
		// poll gives up after five seconds and returns null, so a missing message fails the assert
		// instead of hanging.
		assertEquals("MQTT Examples hello broker", received.poll(5, TimeUnit.SECONDS));
		for(int i=0;i<10;i++){
			assertEquals("MQTT Examples hello"+i, received.poll(5, TimeUnit.SECONDS));
		}
	}
	
	@Test
	public void testPublishListWithPrefix() throws Exception {
		subscribe("prefixtest/#");
		ArrayList<MQTTMsg> msgs = new ArrayList<MQTTMsg>();
		msgs.add(new MQTTMsg("A-0", "one", 1));
		msgs.add(new MQTTMsg("B-0", "two", 1));
		new MQTTPublisher("prefix_test", BROKER).publish(msgs, "prefixtest/");
		assertEquals("prefixtest/A-0 one", received.poll(5, TimeUnit.SECONDS));
		assertEquals("prefixtest/B-0 two", received.poll(5, TimeUnit.SECONDS));
	}
	
	@Test
	public void testFailedPublishDisconnects() throws Exception {
		subscribe("recover/#");
		MQTTPublisher publisher = new MQTTPublisher("recover_test", BROKER);
		ArrayList<MQTTMsg> bad = new ArrayList<MQTTMsg>();
		bad.add(new MQTTMsg("recover/#", "bad", 1));
		ArrayList<MQTTMsg> good = new ArrayList<MQTTMsg>();
		good.add(new MQTTMsg("A", "good", 1));
		try {
			// Paho rejects a publish topic containing the wildcard "#" with
			// IllegalArgumentException; the exception is swallowed on purpose.
			publisher.publish(bad.get(0));
		} catch (IllegalArgumentException e) {
		}
		// Each good publish after a rejected one must still arrive, showing the publisher stays
		// usable after that failure.
		publisher.publish(good, "recover/");
		assertEquals("recover/A good", received.poll(5, TimeUnit.SECONDS));
		try {
			publisher.publish(bad);
		} catch (IllegalArgumentException e) {
		}
		publisher.publish(good, "recover/");
		assertEquals("recover/A good", received.poll(5, TimeUnit.SECONDS));
		try {
			// Here the wildcard comes in through the prefix rather than the message topic.
			publisher.publish(good, "recover/#");
		} catch (IllegalArgumentException e) {
		}
		publisher.publish(good, "recover/");
		assertEquals("recover/A good", received.poll(5, TimeUnit.SECONDS));
	}
	
	@Test
	public void testPublishWithoutBrokerReturns() {
		// Nothing is expected to listen on port 1, so this passes only if publish returns without
		// throwing.
		new MQTTPublisher("no_broker", "tcp://127.0.0.1:1").publish(new MQTTMsg("T", "lost", 0));
	}
	
}
