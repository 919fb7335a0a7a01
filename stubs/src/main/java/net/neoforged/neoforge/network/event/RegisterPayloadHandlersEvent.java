// Stand-in for NeoForge's RegisterPayloadHandlersEvent: posted on the mod bus so that mods
// register their payloads.
package net.neoforged.neoforge.network.event;

import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public class RegisterPayloadHandlersEvent extends Event implements IModBusEvent {
    /** Client and server share one process and so one set of registrations; versions always match. */
    public PayloadRegistrar registrar(String version) {
        return new PayloadRegistrar();
    }
}
