// Stand-in for Forge's net.minecraftforge.eventbus.EventBus (47.x), written from the mod's calls.
package net.minecraftforge.eventbus;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class EventBus implements IEventBus {
    private final List<Listener> listeners = new CopyOnWriteArrayList<>();
    private final Set<Object> targets = ConcurrentHashMap.newKeySet();

    private static final class Listener {
        final EventPriority priority;
        final boolean receiveCanceled;
        final Class<?> type; // null: a lambda whose event type is learnt from the events it accepts
        final Consumer<Event> call;
        final Object owner;
        final Map<Class<?>, Boolean> accepts = new ConcurrentHashMap<>();

        Listener(EventPriority priority, boolean receiveCanceled, Class<?> type, Consumer<Event> call, Object owner) {
            this.priority = priority;
            this.receiveCanceled = receiveCanceled;
            this.type = type;
            this.call = call;
            this.owner = owner;
        }
    }

    @Override
    public void register(Object target) {
        if (!targets.add(target)) return;
        boolean statics = target instanceof Class;
        Class<?> cls = statics ? (Class<?>) target : target.getClass();
        for (Method m : cls.getMethods()) {
            SubscribeEvent sub = m.getAnnotation(SubscribeEvent.class);
            if (sub == null || Modifier.isStatic(m.getModifiers()) != statics) continue;
            Class<?>[] params = m.getParameterTypes();
            if (params.length != 1 || !Event.class.isAssignableFrom(params[0]))
                throw new IllegalArgumentException("Method " + m + " has @SubscribeEvent annotation, but takes arguments that are not one Event");
            m.trySetAccessible();
            Object receiver = statics ? null : target;
            listeners.add(new Listener(sub.priority(), sub.receiveCanceled(), params[0], e -> invoke(m, receiver, e), target));
        }
    }

    private static void invoke(Method m, Object receiver, Event e) {
        try {
            m.invoke(receiver, e);
        } catch (InvocationTargetException ex) {
            if (ex.getCause() instanceof RuntimeException r) throw r;
            if (ex.getCause() instanceof Error err) throw err;
            throw new RuntimeException(ex.getCause());
        } catch (IllegalAccessException ex) {
            throw new RuntimeException(ex);
        }
    }

    @Override
    public <T extends Event> void addListener(Consumer<T> consumer) { addListener(EventPriority.NORMAL, false, consumer); }

    @Override
    public <T extends Event> void addListener(EventPriority priority, boolean receiveCancelled, Consumer<T> consumer) {
        add(priority, receiveCancelled, declaredType(consumer), consumer);
    }

    @Override
    public <T extends Event> void addListener(EventPriority priority, boolean receiveCancelled, Class<T> eventType, Consumer<T> consumer) {
        add(priority, receiveCancelled, eventType, consumer);
    }

    @SuppressWarnings("unchecked")
    private void add(EventPriority priority, boolean receiveCancelled, Class<?> type, Consumer<?> consumer) {
        listeners.add(new Listener(priority, receiveCancelled, type, (Consumer<Event>) consumer, consumer));
    }

    // The type argument of a Consumer written as a class; lambdas and method references carry none.
    private static Class<?> declaredType(Consumer<?> consumer) {
        for (Type t : consumer.getClass().getGenericInterfaces())
            if (t instanceof ParameterizedType p && p.getRawType() == Consumer.class && p.getActualTypeArguments()[0] instanceof Class<?> c)
                return c;
        return null;
    }

    @Override
    public void unregister(Object object) {
        targets.remove(object);
        listeners.removeIf(l -> l.owner == object);
    }

    @Override
    public boolean post(Event event) {
        for (EventPriority priority : EventPriority.values()) {
            for (Listener l : listeners) {
                if (l.priority != priority || (event.isCanceled() && !l.receiveCanceled)) continue;
                // A listener with no known type, such as a lambda, is tried with each new event
                // class, and a failed parameter cast marks that class as refused for it; Forge
                // instead resolves a lambda's event type when it is added and fails if it cannot.
                if (l.type != null) {
                    if (l.type.isInstance(event)) l.call.accept(event);
                } else if (l.accepts.getOrDefault(event.getClass(), true)) {
                    tryLambda(l, event);
                }
            }
        }
        return event.isCanceled();
    }

    // A lambda's parameter cast fails in its hidden frame, so the top visible frame is this method
    // (or, for a class with a bridge method, its accept called from here); that marks a wrong type.
    private void tryLambda(Listener l, Event event) {
        try {
            l.call.accept(event);
            l.accepts.put(event.getClass(), true);
        } catch (ClassCastException ex) {
            StackTraceElement[] st = ex.getStackTrace();
            boolean boundary = st.length > 0 && (st[0].getClassName().equals(EventBus.class.getName())
                    || st.length > 1 && st[0].getMethodName().equals("accept") && st[1].getClassName().equals(EventBus.class.getName()));
            if (!boundary || l.accepts.containsKey(event.getClass())) throw ex;
            l.accepts.put(event.getClass(), false);
        }
    }
}
