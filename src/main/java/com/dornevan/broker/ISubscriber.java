package com.dornevan.broker;

/**
 * Receives the messages published on the topics it subscribed to in the {@link Broker}.
 */
public interface ISubscriber {

    void processMessage(Object topic, Object message);
}
