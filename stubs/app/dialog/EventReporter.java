package app.dialog;

import app.message.model.Message2;
import app.message.model.Packet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * STAND-IN for the payment host's order store (the pay server's order records, not here), as
 * OrderPayManager calls it. Plain: it knows only the orders put in through {@link #record}, which
 * nothing in the program calls, so every order reads as unknown (not paid) and there are no
 * unshipped orders.
 */
public class EventReporter {
    private static final EventReporter INSTANCE = new EventReporter();
    private final Map<String, TradeOrder> orders = new HashMap<>();

    public static EventReporter getInstance2() {
        return INSTANCE;
    }

    public synchronized void record(String orderId, TradeOrder order) {
        orders.put(orderId, order);
    }

    public synchronized TradeOrder getLegacyRecord(String orderId) {
        return orders.get(orderId);
    }

    public synchronized Message2 queryStatus(String orderId) {
        TradeOrder order = orders.get(orderId);
        if (order == null) {
            return null;
        }
        return new Message2.Builder().setCode(order.getCode()).setTitle(order.getTitle()).setBody(order.getHint()).build();
    }

    public synchronized List<Packet> fetchEventList() {
        return new ArrayList<>();
    }
}
