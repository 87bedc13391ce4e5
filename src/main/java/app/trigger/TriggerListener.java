package app.trigger;

import com.google.firebase.inappmessaging.internal.ProgramaticContextualTriggers;

import messaging.MessageStore;

public final class TriggerListener implements ProgramaticContextualTriggers.Listener {

    /**
     * Set once from the constructor argument and exposed directly as a public final field.
     */
    public final MessageStore listener;

    public TriggerListener(MessageStore listener) {
        this.listener = listener;
    }


}
