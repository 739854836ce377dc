/*
 * Routes messages by topic key to subscribers through one shared instance. Any object that works
 * as a map key can be a topic. Subscribers register under a topic, and publish hands the topic and
 * message to each subscriber listed for that topic at the time of the call.
 */
package com.dornevan.broker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class Broker {

    private static Broker instance;
    private Map<Object, List<ISubscriber>> topics;

    private Broker() {
        topics = new HashMap<>();
    }

    public static Broker getInstance() {
        if (instance == null) {
            synchronized (Broker.class) {
                if (instance == null) {
                    instance = new Broker();
                }
            }
        }
        return instance;
    }

    public void addSubscriber(final Object mode, final ISubscriber subscriber) {

        // A topic's list is created on its first subscription. Adding the same subscriber twice
        // stores it twice, so it then receives each message twice.
        if (Broker.getInstance().topics.get(mode) == null) {
            Broker.getInstance().topics.put(mode, new ArrayList<>());
        }

        Broker.getInstance().topics.get(mode).add(subscriber);

    }


    public void removeSubscriber(final Object mode, final ISubscriber subscriber) {

        if (Broker.getInstance().topics.get(mode) != null) {
            Broker.getInstance().topics.get(mode).remove(subscriber);
        }
    }

    public void publish(final Object topic, final Object msg) {

        List<ISubscriber> subscribers = Broker.getInstance().topics.get(topic);
        if (subscribers != null) {
            // Iterating over a copy lets a subscriber add or remove subscribers from inside
            // processMessage without a ConcurrentModificationException. Such changes apply from
            // the next publish.
            for (ISubscriber isub : new ArrayList<>(subscribers)) {
                isub.processMessage(topic, msg);
            }
        }
    }
}
