// Stand-in for Paper's API: the handlers of one event type.
package org.bukkit.event;

import standin.StandInServer;

public class HandlerList {
    private final Class<? extends Event> eventType;

    public HandlerList(Class<? extends Event> eventType) {
        this.eventType = eventType;
    }

    public void unregister(Listener listener) {
        StandInServer.running().getPluginManager().unregister(listener, eventType);
    }
}
