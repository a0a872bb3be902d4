// Stand-in for Forge's net.minecraftforge.eventbus.api.Event (47.x), written from the mod's calls.
package net.minecraftforge.eventbus.api;

import java.lang.annotation.*;

public class Event {
    public enum Result { DENY, DEFAULT, ALLOW }

    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.TYPE)
    public @interface HasResult {}

    private boolean canceled;
    private Result result = Result.DEFAULT;

    public Event() {}

    /**
     * This and hasResult check only the event's own class, while Forge also counts the annotation
     * on a superclass.
     */
    public boolean isCancelable() { return getClass().isAnnotationPresent(Cancelable.class); }

    public boolean isCanceled() { return canceled; }

    public void setCanceled(boolean cancel) {
        if (!isCancelable()) throw new UnsupportedOperationException("Attempted to call Event#setCanceled() on a non-cancelable event of type: " + getClass().getCanonicalName());
        canceled = cancel;
    }

    public boolean hasResult() { return getClass().isAnnotationPresent(HasResult.class); }

    public Result getResult() { return result; }

    public void setResult(Result value) { result = value; }
}
