// Stand-in for NeoForge's ServerStoppedEvent.
package net.neoforged.neoforge.event.server;

import net.neoforged.bus.api.Event;

public final class ServerStoppedEvent extends Event {
}
