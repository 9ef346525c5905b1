package com.pridania.secretchat.NewHome.Activity;

/**
 * Holds the Marker interface that PublishTaskActivity implements. Marker has no members: nothing
 * calls a method through it.
 */
public class GeItemOnClickListenerHolder {

    public interface Marker {
    }
}
