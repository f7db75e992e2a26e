package org.bukkit.event;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;

/**
 * Stand-in for Bukkit's HandlerList, not the real API: every registered @EventHandler method, each
 * event handed to those of its type in priority order, then in the order they were registered.
 */
public class HandlerList {
	private static final List<HandlerList> handlers = new ArrayList<HandlerList>();
	private final Listener listener;
	private final Method method;

	private HandlerList(Listener listener, Method method) {
		this.listener = listener;
		this.method = method;
	}

	private EventPriority priority() {
		return method.getAnnotation(EventHandler.class).priority();
	}

	public static void register(Listener listener) {
		// Only public methods are found here; Bukkit also registers non-public handler methods.
		for (Method method : listener.getClass().getMethods()) {
			if (method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes().length == 1) {
				handlers.add(new HandlerList(listener, method));
			}
		}
	}

	/** Removes every handler; a new server starts with none. */
	public static void unregisterAll() {
		handlers.clear();
	}

	/** Removes every handler of that listener; for null, none. */
	public static void unregisterAll(Listener listener) {
		handlers.removeIf(handler -> handler.listener == listener);
	}

	/** A handler's exception is printed as a server logs it, and the others still run. */
	public static void call(Object event) {
		List<HandlerList> called = new ArrayList<HandlerList>(handlers);
		called.sort((a, b) -> a.priority().compareTo(b.priority()));
		for (HandlerList handler : called) {
			if (!handler.method.getParameterTypes()[0].isInstance(event)) {
				continue;
			}
			try {
				handler.method.invoke(handler.listener, event);
			} catch (InvocationTargetException | IllegalAccessException e) {
				Bukkit.getServer().out.println("[SEVERE] Could not pass event " + event.getClass().getSimpleName()
						+ " to " + handler.listener.getClass().getName());
				(e.getCause() != null ? e.getCause() : e).printStackTrace(Bukkit.getServer().out);
			}
		}
	}
}
