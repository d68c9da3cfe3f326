/*
 * Every method has a default, so an empty implementation compiles and does nothing when run.
 * Overriding a later step in the chain still takes effect as long as the earlier steps are left as
 * they are.
 */
package com.ralbetec.jalnoren.recommendapp.callback;

/**
 * Runs an action once a check or a confirm dialog lets it go on. Callers override the one of
 * onConfirm, onAction or execute that fits their wording; whoever runs the callback calls
 * onConfirm(), which passes on to onAction() and then to execute() unless overridden.
 */
public interface ActionCallback {

    default void onConfirm() {
        onAction();
    }

    default void onAction() {
        execute();
    }

    default void execute() {
    }
}
