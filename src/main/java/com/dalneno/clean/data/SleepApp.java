/*
 * Holds one SLEEP_APPS row as a plain value: a nullable id that setId may fill in later, the app
 * name, and an int state that the class only stores and returns.
 */
package com.dalneno.clean.data;

/**
 * An app to stop when the screen goes off (table SLEEP_APPS).
 */
public class SleepApp {
    private Long id;
    private String name;
    private int state;

    public SleepApp(String name, int state) {
        // Delegates to the full constructor with a null id.
        this(null, name, state);
    }

    public SleepApp(Long id, String name, int state) {
        this.id = id;
        this.name = name;
        this.state = state;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public int getState() {
        return state;
    }
}
