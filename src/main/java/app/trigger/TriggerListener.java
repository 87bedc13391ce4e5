/*
 * Forwards each contextual trigger name that Firebase In-App Messaging reports into a
 * FlowableEmitter, which turns triggers into items of the stream that owns the emitter.
 */
package app.trigger;

import com.google.firebase.inappmessaging.internal.ProgramaticContextualTriggers;

import io.reactivex.FlowableEmitter;

public final class TriggerListener implements ProgramaticContextualTriggers.Listener {

    public final FlowableEmitter<String> listener;

    public TriggerListener(FlowableEmitter<String> listener) {
        this.listener = listener;
    }

    @Override
    public void onEventTrigger(String trigger) {
        listener.onNext(trigger);
    }
}
